/*
 * Two tests of the phone login for an account that has a password. With a known number,
 * LoginPhoneActivity starts InputPasswordActivity and passes the phone as an extra. The first test
 * tries a wrong password, then the right one. It checks that the server's stored token reached
 * ApiRepository and AppCache, then hands the results back down until LoginActivity finishes. The
 * second test backs out of the password screen and checks that the phone screen stays open.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import app.api.ApiRepository
import app.ext.AppCache
import app.ext.GlobalState
import app.ui.binding.ActivityInputPasswordBindingImpl
import app.ui.binding.LoginBindingImpl
import com.pelvitec.yihecangtao.activity.App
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

/** Phone login of an account with a password: LoginPhoneActivity, then InputPasswordActivity. */
@RunWith(RobolectricTestRunner::class)
class PasswordLoginTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun existingPhoneLogsInWithItsPassword() {
        App.app.logout()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        (login.binding as LoginBindingImpl).agreeText.performClick()
        val phone = started<LoginPhoneActivity>()
        val phoneBinding = phone.binding as app.ui.binding.ActivityLoginPhoneBinding
        phoneBinding.phoneEdit.setText("13800000001")
        phoneBinding.agree.performClick()
        // This number has an account with a password, so confirm opens the password screen, not
        // the code screen.
        phoneBinding.confirmButton.performClick()
        val password = started<InputPasswordActivity>()
        assertEquals("13800000001", password.intent.getStringExtra("phone"))

        val binding = password.binding as ActivityInputPasswordBindingImpl
        binding.inputEdit.setText("abc12345x")
        binding.confirmButton.performClick()
        // A wrong password keeps the screen open and only shows the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "密码错误" }

        binding.inputEdit.setText("abc12345")
        binding.confirmButton.performClick()
        waitFor { password.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(password).resultCode)
        // logged in through App.prepareLogin: the session's credentials, kept for the next start
        waitFor { GlobalState.isEnabled && GlobalState.userLiveData.value?.id == "1001" }
        // The token is read from the server's user record and compared with the copies the client
        // keeps.
        val token = TestServer.server.store().byId("users", "1001").get("token").asString
        assertEquals(token, ApiRepository.authorization)
        assertEquals("1001", ApiRepository.userId)
        assertEquals(token, AppCache.autoLoginInfo?.token)

        // The OK result is passed down the chain: password screen to phone screen, then phone
        // screen to the login screen.
        returnResult(password, phone)
        assertTrue(phone.isFinishing)
        returnResult(phone, login)
        assertTrue(login.isFinishing)
    }

    @Test
    fun backFromThePasswordKeepsThePhoneLoginOpen() {
        App.app.logout()
        val phone = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        val phoneBinding = phone.binding as app.ui.binding.ActivityLoginPhoneBinding
        phoneBinding.phoneEdit.setText("13800000001")
        phoneBinding.agree.performClick()
        phoneBinding.confirmButton.performClick()
        val password = started<InputPasswordActivity>()
        // Backing out returns without RESULT_OK, so after returnResult the phone screen stays open
        // for another try.
        password.onBackPressed()
        returnResult(password, phone)
        assertFalse(phone.isFinishing)
    }
}
