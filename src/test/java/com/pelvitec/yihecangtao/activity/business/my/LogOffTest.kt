/*
 * Runs account log-off end to end under Robolectric against the test server. A logged-in user
 * opens the settings and reaches the log-off screen. Submit is refused until the notice is agreed,
 * then the user confirms. The test checks the server's user record and the global login flag. It
 * then hands the log-off result back to settings, which must finish.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.widget.TextView
import app.ext.GlobalState
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.login.confirmDialog
import com.pelvitec.yihecangtao.activity.login.loggedIn
import com.pelvitec.yihecangtao.activity.login.returnResult
import com.pelvitec.yihecangtao.activity.login.started
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Log-off from the settings: agree, confirm, the account is cancelled and the user logged out. */
@RunWith(RobolectricTestRunner::class)
class LogOffTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // Runs once for the class, before any test, so every test method in it talks to the
            // same server.
            TestServer.setUp()
        }
    }

    @Test
    fun logOffCancelsTheAccount() {
        loggedIn("13800000001", "abc12345")
        val settings = Robolectric.buildActivity(MoreSettingActivity::class.java).setup().get()
        settings.findViewById<TextView>(R.id.tvLogOff).performClick()
        val logOff = started<LogOffActivity>()
        logOff.findViewById<TextView>(R.id.tvSubmit).performClick()
        // The first submit happens before tvAgree is clicked, so it must only raise this toast
        // asking the user to agree first.
        assertEquals("请先阅读并同意注销须知", ShadowToast.getTextOfLatestToast())

        logOff.findViewById<TextView>(R.id.tvAgree).performClick()
        logOff.findViewById<TextView>(R.id.tvSubmit).performClick()
        confirmDialog(logOff)
        waitFor { logOff.isFinishing }
        // The log-off must flag record 1001 on the server: its isCancel field turns to YES.
        assertEquals("YES", TestServer.server.store().byId("users", "1001").get("isCancel").asString)
        assertFalse(GlobalState.isEnabled)

        // a completed log-off closes the settings too
        returnResult(logOff, settings)
        waitFor { settings.isFinishing }
    }
}
