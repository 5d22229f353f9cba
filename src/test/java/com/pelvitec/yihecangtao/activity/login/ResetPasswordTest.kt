/*
 * Drives the forgotten-password flow end to end under Robolectric. The title view on
 * InputPasswordActivity opens BindPhoneActivity, which requests an SMS code that the test reads
 * back from the server's store. ResetPasswordActivity then saves the new password. The test checks
 * that the store holds the MD5 of that password, hands the reset screen's result back to the bind
 * screen so both close, and finally logs in on the first password screen with the new password.
 * Each step polls the main looper, because the requests complete off the main thread.
 */
package com.pelvitec.yihecangtao.activity.login

import android.content.Intent
import app.ext.GlobalState
import app.helper.md5
import app.ui.binding.ActivityBindPhoneBinding
import app.ui.binding.ActivityInputPasswordBindingImpl
import app.ui.binding.ActivityResetPasswordBinding
import com.pelvitec.yihecangtao.activity.App
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.AccountRoutes

/**
 * A forgotten password, from the password screen: the phone's SMS code is verified
 * (BindPhoneActivity, forget), then ResetPasswordActivity sets the new password, which logs in.
 */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun forgottenPasswordIsResetWithCode() {
        // Starting logged out makes the final GlobalState check reflect this test's login and not
        // an earlier session.
        App.app.logout()
        val number = "13800000002"
        val login = Robolectric.buildActivity(
            InputPasswordActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), InputPasswordActivity::class.java).putExtra("phone", number)
        ).setup().get()
        val loginBinding = login.binding as ActivityInputPasswordBindingImpl
        loginBinding.titleView.performClick()
        val bind = started<BindPhoneActivity>()
        val bindBinding = bind.binding as ActivityBindPhoneBinding
        bindBinding.phoneEt.setText(number)
        bindBinding.sendButton.performClick()
        val store = TestServer.server.store()
        // The code is stored only once the send request reaches the server, so polling for the
        // U_RESET_PWD entry keeps the test from reading null.
        waitFor { AccountRoutes.code(store, number, "U_RESET_PWD") != null }
        bindBinding.codeEdit.setText(AccountRoutes.code(store, number, "U_RESET_PWD"))
        bindBinding.confirmButton.performClick()

        val reset = started<ResetPasswordActivity>()
        assertEquals(number, reset.intent.getStringExtra("phone"))
        val resetBinding = reset.binding as ActivityResetPasswordBinding
        resetBinding.passwordEt.setText("new12345")
        resetBinding.rePasswordEt.setText("new12345")
        resetBinding.confirmButton.performClick()
        waitFor { reset.isFinishing }
        assertEquals(md5("new12345"), store.first("users", "phone", number).get("password").asString)
        // Robolectric does not deliver activity results by itself, so without this hand-over the
        // bind screen never sees the reset's result and would not finish.
        returnResult(reset, bind)
        waitFor { bind.isFinishing }

        // the new password logs in
        loginBinding.inputEdit.setText("new12345")
        loginBinding.confirmButton.performClick()
        // Asserts that LoginConfirmActivity is the next screen requested, which only happens once
        // the new password is accepted.
        started<LoginConfirmActivity>()
        assertEquals(number, GlobalState.userLiveData.value?.phone)
    }
}
