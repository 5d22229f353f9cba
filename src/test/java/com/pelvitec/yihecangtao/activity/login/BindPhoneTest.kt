/*
 * Runs BindPhoneActivity in modify mode against TestServer for a user who is logged in. First the
 * user asks for a code on a number that already has an account; the code is issued, but confirm is
 * refused with a toast. Then the flow is repeated on a free number, and the screen finishes with
 * RESULT_OK and the new phone in the user's record. Codes are read from the server store with
 * AccountRoutes.code under type U_BIND_PHONE rather than typed from a message.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import app.ui.binding.ActivityBindPhoneBinding
import com.pelvitec.yihecangtao.activity.databinding.ActivityBindPhoneBinding as BindPhoneBase
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AccountRoutes

/** A logged-in user moves the account to a new phone with an SMS code (BindPhoneActivity, modify). */
@RunWith(RobolectricTestRunner::class)
class BindPhoneTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun modifyPhoneWithCode() {
        // loggedIn returns the user whose record is looked up by id at the end.
        val user = loggedIn("13800000001", "abc12345")
        val screen = Robolectric.buildActivity(
            BindPhoneActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity::class.java).putExtra("type", "modify")
        ).setup().get()
        val binding = screen.binding as ActivityBindPhoneBinding
        val store = TestServer.server.store()

        // a number that has an account is refused
        (binding as BindPhoneBase).phoneEt.setText("13800000002")
        // A code is issued even for the taken number; the refusal comes only on confirm.
        binding.sendButton.performClick()
        // Polls until the server has a code for this number and purpose.
        waitFor { AccountRoutes.code(store, "13800000002", "U_BIND_PHONE") != null }
        binding.codeEdit.setText(AccountRoutes.code(store, "13800000002", "U_BIND_PHONE"))
        binding.confirmButton.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "手机号已注册" }

        binding.phoneEt.setText("13700000007")
        // The field groups the number 3-4-4 with spaces as it is typed, yet the server saves the
        // bare 11 digits.
        assertEquals("137 0000 0007", binding.phoneEt.text.toString())
        binding.sendButton.performClick()
        waitFor { AccountRoutes.code(store, "13700000007", "U_BIND_PHONE") != null }
        binding.codeEdit.setText(AccountRoutes.code(store, "13700000007", "U_BIND_PHONE"))
        binding.confirmButton.performClick()
        waitFor { screen.isFinishing }
        // RESULT_OK is what the caller gets once the phone has been changed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("13700000007", store.byId("users", user.id).get("phone").asString)
    }
}
