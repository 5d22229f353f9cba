/*
 * Follows a number with no account through LoginPhoneActivity, InputCodeActivity and
 * LoginConfirmActivity against TestServer. Each screen is built from the intent the one before it
 * started. The code is read from the server store with AccountRoutes.code under type U_REG_IN,
 * after a wrong code has been tried. The account exists and is the current user while the city is
 * confirmed. GlobalState turns enabled and ApiRepository takes the id only after the confirm. At
 * the end, returnResult hands each result back down the chain, and the earlier screens finish.
 */
package com.pelvitec.yihecangtao.activity.login

import app.api.ApiRepository
import app.ext.GlobalState
import app.ui.binding.ActivityLoginConfirmBinding
import app.ui.binding.ActivityLoginPhoneBinding
import app.ui.binding.PasswordInputBindingImpl
import com.pelvitec.yihecangtao.activity.App
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AccountRoutes

/**
 * A new phone registers with an SMS code (InputCodeActivity), then confirms its city
 * (LoginConfirmActivity) before the login completes.
 */
@RunWith(RobolectricTestRunner::class)
class CodeRegisterTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun newPhoneRegistersWithCodeThenConfirmsCity() {
        // Starts logged out so no session from another test is current.
        App.app.logout()
        val number = "13900000009"
        val phone = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        val phoneBinding = phone.binding as ActivityLoginPhoneBinding
        phoneBinding.phoneEdit.setText(number)
        phoneBinding.agree.performClick()
        phoneBinding.confirmButton.performClick()
        val input = started<InputCodeActivity>()
        // A number with no account leads to the code screen with type U_REG_IN.
        assertEquals("U_REG_IN", input.intent.getStringExtra("type"))

        // the screen asks for a code on opening; the server keeps it (there is no SMS)
        val store = TestServer.server.store()
        waitFor { AccountRoutes.code(store, number, "U_REG_IN") != null }
        val code = AccountRoutes.code(store, number, "U_REG_IN")!!
        val binding = input.binding as PasswordInputBindingImpl
        // The wrong code is whichever of 0000 and 1111 differs from the real one, so it is wrong
        // whatever code was issued. If the code is 0000, the test types 1111.
        binding.etCode.setText(if (code == "0000") "1111" else "0000")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        binding.etCode.setText("")
        // The real code goes in after the field is cleared. Entering it is enough to submit, as no
        // button is clicked.
        binding.etCode.setText(code)

        // a new account has no city: it is confirmed before the login completes
        val confirm = started<LoginConfirmActivity>()
        // The account already exists in the store while the city screen is open.
        val user = store.first("users", "phone", number)
        assertNotNull(user)
        assertEquals(user.get("id").asString, GlobalState.userLiveData.value?.id)
        (confirm.binding as ActivityLoginConfirmBinding).confirmButton.performClick()
        waitFor { confirm.isFinishing }
        // Confirming without a change saves 510400 as the new account's city.
        assertEquals("510400", user.get("cityCode").asString)
        // Only after the confirm is the session enabled and the user's id in ApiRepository.
        waitFor { GlobalState.isEnabled }
        assertEquals(user.get("id").asString, ApiRepository.userId)
        assertEquals("510400", GlobalState.userLiveData.value?.cityCode)

        // Each result is handed to the screen that started it, and that screen then finishes:
        // first the code screen, then the phone screen.
        returnResult(confirm, input)
        assertTrue(input.isFinishing)
        returnResult(input, phone)
        assertTrue(phone.isFinishing)
    }
}
