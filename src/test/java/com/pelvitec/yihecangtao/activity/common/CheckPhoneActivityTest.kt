/*
 * Drives the pay-password reset against TestServer. It opens CheckPhoneActivity with type
 * RESET_PWD, requests a code, reads that code back from the server's smsRecords table and enters
 * it. It then types the new password into two EditPasswordActivity screens in turn, each built
 * from the intent the one before it started. The test passes once the server's credit record holds
 * the md5 of that password and the second screen is finishing.
 */
package com.pelvitec.yihecangtao.activity.common

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import app.helper.md5
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.payment.EditPasswordActivity
import com.velviren.core.widget.PasswordInputEdt
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pay password reset by SMS: CheckPhoneActivity checks the code, EditPasswordActivity takes the new password twice. */
@RunWith(RobolectricTestRunner::class)
class CheckPhoneActivityTest {
    companion object {
        /**
         * TestServer is set up once for the class, before the test, and the test reads its store
         * directly.
         */
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * Waits until the application has a pending activity start and takes it, which removes it from
     * the queue, so a later call sees only later starts. It asserts that the intent targets T and
     * builds T from that same intent, so the intent's extras reach the new screen.
     */
    private inline fun <reified T : Activity> started(): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val intent = app.nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    @Test
    fun resetThePayPasswordBySms() {
        loginSeedUser()
        // as the pay password dialog's "forgot it" starts it
        val check = Robolectric.buildActivity(CheckPhoneActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), CheckPhoneActivity::class.java).putExtra("type", "RESET_PWD")).setup().get()
        check.findViewById<AppCompatEditText>(R.id.phone_et).setText("13800000001")
        // The send button is clicked only after it turns enabled, which happens once the number is
        // in the field.
        waitFor { check.findViewById<View>(R.id.send_code_tv).isEnabled }
        check.findViewById<View>(R.id.send_code_tv).performClick()

        val sms = TestServer.server.store().table("smsRecords")
        waitFor { sms.any { it.get("phone").asString == "13800000001" } }
        // last takes the newest row for this phone, so an older code for the same number from an
        // earlier request is not used.
        val code = sms.last { it.get("phone").asString == "13800000001" }.get("code").asString
        check.findViewById<AppCompatEditText>(R.id.code_et).setText(code)
        check.findViewById<View>(R.id.next_bt).performClick()

        // Entering six digits on the first screen is enough to start the second one, which asks
        // for the same password again; no button is clicked.
        val first = started<EditPasswordActivity>()
        first.findViewById<PasswordInputEdt>(R.id.et_code).setText("654321")
        val second = started<EditPasswordActivity>()
        second.findViewById<PasswordInputEdt>(R.id.et_code).setText("654321")

        val credit = TestServer.server.store().first("credits", "userId", "1001")
        // The server stores the hash rather than the digits, so the hash is compared. waitFor
        // polls because the update arrives asynchronously.
        waitFor { credit.get("creditCode").asString == "654321".md5() }
        waitFor { second.isFinishing }
    }
}
