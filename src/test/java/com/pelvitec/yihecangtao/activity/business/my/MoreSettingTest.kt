/*
 * Walks the settings screen of a logged-in user in one pass. It covers the version label, the two
 * protocol rows that start BaseWebKitActivity with their url extra, and cache clearing. It ends
 * with a confirmed logout, which must finish the screen and drop both the saved login info and the
 * current user.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.widget.TextView
import app.api.AppUrls
import app.ext.AppCache
import app.ext.GlobalState
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.login.confirmDialog
import com.pelvitec.yihecangtao.activity.login.loggedIn
import com.pelvitec.yihecangtao.activity.login.started
import com.velviren.core.base.BaseWebKitActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** The settings screen: version, protocol links, clear cache, logout. */
@RunWith(RobolectricTestRunner::class)
class MoreSettingTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun linksClearCacheAndLogout() {
        loggedIn("13800000001", "abc12345")
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        assertEquals("V1.0.0", settings.findViewById<TextView>(R.id.tvVersion).text.toString())

        settings.findViewById<TextView>(R.id.tvServiceRule).performClick()
        // Each protocol row is checked right after its click, before the next click starts another
        // page.
        assertEquals(AppUrls.html1Url, started<BaseWebKitActivity>().intent.getStringExtra("url"))
        settings.findViewById<TextView>(R.id.tvFreightRule).performClick()
        assertEquals(AppUrls.html11Url, started<BaseWebKitActivity>().intent.getStringExtra("url"))
        // the page it opens is the freight rule, with the server's rule values
        assertTrue(URL(AppUrls.html11Url).readText().let { it.contains("运费规则") && it.contains("每公里1元，最低5元") })

        settings.findViewById<TextView>(R.id.tvClearCache).performClick()
        // The completion toast is awaited rather than asserted at once, because it may not have
        // shown yet when the click returns.
        waitFor { ShadowToast.getTextOfLatestToast() == "清除完成" }

        settings.findViewById<TextView>(R.id.tvLogout).performClick()
        confirmDialog(settings)
        waitFor { settings.isFinishing }
        // Finishing and the login flag are awaited separately, since neither is assumed to have
        // happened when the dialog closes.
        waitFor { !GlobalState.isEnabled }
        assertNull(AppCache.autoLoginInfo)
        // Read as: after logout the user LiveData must hold null.
        assertFalse(GlobalState.userLiveData.value != null)
    }
}
