/*
 * Covers the update prompt against the appVersion settings on TestServer. UpdateActivity is
 * reached either by clicking the version row of MoreSettingActivity or just by opening
 * MainActivity, and the launched screen is picked up with the started helper from the login tests.
 * Ticking tvNotAgain stores the offered version under update_again in KvStore. After that, a
 * reopened MainActivity starts no prompt, and ticking the box twice leaves the key empty. The
 * download is checked through the request queued on the shadow DownloadManager.
 */
package com.pelvitec.yihecangtao.activity.common.update

import android.Manifest
import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.storage.KvStore
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.business.my.MoreSettingActivity
import com.pelvitec.yihecangtao.activity.login.started
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen and the version row of the settings ask the server (rest/app/version) and show the newer version. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    companion object {
        /**
         * TestServer is set up once for the class, and two of the tests call setUp again
         * themselves before they go on.
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun newerVersionOpensUpdateWhichDownloadsIt() {
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        // The version row makes the check. With the server's newer version, it starts
        // UpdateActivity.
        settings.findViewById<FrameLayout>(R.id.flVersion).performClick()
        val update = started<UpdateActivity>()
        // The version notes are shown as the server has them, with the newline between items kept.
        assertEquals("1. 新增账号注销\n2. 修复已知问题", update.findViewById<TextView>(R.id.tvContent).text.toString())

        update.findViewById<TextView>(R.id.tvNotAgain).performClick()
        // The tick stores the offered version string itself, 1.1.0, not a flag.
        assertEquals("1.1.0", KvStore.getDefault().getText("update_again"))

        // the package is downloaded from the version's url
        update.findViewById<TextView>(R.id.tvSure).performClick()
        // The shadow DownloadManager records what was enqueued, so the test can check there is one
        // request and read its URI.
        val downloads = shadowOf(update.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // The expected URI is built from the test server's port and the version number.
        assertEquals(
            "https://127.0.0.1:${TestServer.server.port()}/rest/app/download/1.1.0.apk",
            shadowOf(downloads.getRequest(0)).uri.toString()
        )
    }

    /** Versions compare part by part as numbers: 1.10.0 is newer than an installed 1.9.0. */
    @Test
    fun twoDigitPartCountsAsNewer() {
        // setUp runs again before this test changes the appVersion setting.
        TestServer.setUp()
        TestServer.server.store().settings("appVersion").addProperty("version", "1.10.0")
        val app = RuntimeEnvironment.getApplication()
        // The installed versionName is set through the shadow package manager. A plain string
        // compare would rank 1.9.0 above 1.10.0, because '9' sorts after '1'. Compared part by
        // part, 10 beats 9.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).versionName = "1.9.0"
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        settings.findViewById<FrameLayout>(R.id.flVersion).performClick()
        // Reaching UpdateActivity is the assertion here.
        started<UpdateActivity>()
    }

    /** The main screen checks once when it opens: a newer version with 不再提醒, which keeps it from being offered again. */
    @Test
    fun mainScreenOffersNewerVersionUntilNotAgain() {
        TestServer.setUp()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION) // no location prompt
        // MainActivity checks the version as it opens; no click is needed.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val update = started<UpdateActivity>()
        val notAgain = update.findViewById<TextView>(R.id.tvNotAgain)
        // The not-again box is shown on the prompt from the main screen.
        assertEquals(View.VISIBLE, notAgain.visibility)
        notAgain.performClick()
        update.findViewById<TextView>(R.id.tvCancel).performClick()
        // Cancel closes the prompt after the box has been ticked.
        assertTrue(update.isFinishing)

        // The second MainActivity opens with update_again holding the offered version.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // An absence cannot be waited for, so the main looper is drained 30 times with 50 ms
        // pauses, about 1.5 s in all. This gives a late start time to appear before the test
        // checks that none did.
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertTrue(app.nextStartedActivity == null)
    }

    @Test
    fun notAgainTickedAndUntickedKeepsReminding() {
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        settings.findViewById<FrameLayout>(R.id.flVersion).performClick()
        val notAgain = started<UpdateActivity>().findViewById<TextView>(R.id.tvNotAgain)
        notAgain.performClick()
        // The second click unticks the box, and the stored version is cleared.
        notAgain.performClick()
        assertEquals("", KvStore.getDefault().getText("update_again"))
    }
}
