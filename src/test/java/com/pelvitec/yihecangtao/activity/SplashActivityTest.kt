/*
 * Walks SplashActivity through a first launch: the consent dialog, the guide, and the splash ad
 * with its countdown into MainActivity. A second test covers a tap on the ad. Consent and guide
 * state live in AppCache. The first test starts from a fresh setUp, while the second sets both
 * flags directly to skip those steps. Each stage is awaited by polling the fragment manager for
 * its fragment, and the countdown is driven by advancing the main looper's clock.
 */
package com.pelvitec.yihecangtao.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ext.AppCache
import app.location.ui.AdFragment
import app.location.ui.DataProtectionDialog
import app.location.ui.GuideFragment
import app.location.ui.GuidePageFragment
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Launch image, consent (disagree stays, agree is kept), guide, splash ad with its countdown or its target, main screen. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun consentGuideAndAdLeadToMain() {
        // Called again here so this test starts as a fresh install even if the other test ran
        // first and set the AppCache flags.
        TestServer.setUp() // a fresh install
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val fm = splash.supportFragmentManager
        waitFor { fm.findFragmentByTag("DataProtection")?.view != null }
        val consent = fm.findFragmentByTag("DataProtection") as DataProtectionDialog

        // left_tv disagrees: a toast appears, the dialog stays added and the agreement flag stays
        // false.
        consent.requireView().findViewById<View>(R.id.left_tv)!!.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(splash.getString(R.string.protocol_disagree), ShadowToast.getTextOfLatestToast())
        assertTrue(consent.isAdded)
        assertFalse(AppCache.isProtocolAgreed)

        assertTrue(AppCache.needGuide)
        // right_tv agrees: the flag is stored, the dialog is removed and the guide is shown.
        consent.requireView().findViewById<View>(R.id.right_tv)!!.performClick()
        waitFor { fm.fragments.any { it is GuideFragment && it.isResumed } }
        assertTrue(AppCache.isProtocolAgreed)
        assertTrue(fm.findFragmentByTag("DataProtection") == null)

        val guide = fm.fragments.filterIsInstance<GuideFragment>().single()
        // Guide pages are child fragments of the guide; the page with showEnter set carries the
        // enter button.
        waitFor { guide.childFragmentManager.fragments.any { (it as? GuidePageFragment)?.showEnter == true && it.view != null } }
        val last = guide.childFragmentManager.fragments.first { (it as GuidePageFragment).showEnter }
        last.requireView().findViewById<View>(R.id.tv_enter)!!.performClick()

        // the seeded ad, loaded meanwhile, with its skip countdown from 3
        waitFor { fm.fragments.any { it is AdFragment && it.view != null } }
        // Entering from the guide has cleared needGuide.
        assertFalse(AppCache.needGuide)
        val skip = fm.fragments.first { it is AdFragment }.requireView().findViewById<TextView>(R.id.skip_bt)!!
        assertEquals("跳过 3", skip.text.toString())
        // 1100 ms is just past one tick of the countdown, taking it from 3 to 2 without reaching
        // 0, so no activity has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals("跳过 2", skip.text.toString())
        assertTrue(shadowOf(splash).nextStartedActivity == null)
        // Two more seconds, 3.1 s in all, carry the countdown past its end, which starts
        // MainActivity and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    /** A tap on the ad stops the countdown and opens its target (the seeded ad's goods) over the main screen. */
    @Test
    fun tappedAdOpensItsTargetOverMain() {
        AppCache.isProtocolAgreed = true
        AppCache.needGuide = false
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val fm = splash.supportFragmentManager
        waitFor { fm.fragments.any { it is AdFragment && it.view != null } }
        // Clicking the ad image starts both activities at once, without waiting for the countdown.
        fm.fragments.first { it is AdFragment }.requireView().findViewById<View>(R.id.img)!!.performClick()
        // the most recent start first: the target over the main screen
        val target = shadowOf(splash).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, target.component!!.className)
        assertEquals("2004", target.getStringExtra("id"))
        // MainActivity is the other start, so the goods page opens over the main screen.
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        // Four seconds exceed the three-second countdown; no further start shows the tap stopped
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(shadowOf(splash).nextStartedActivity == null)
    }
}
