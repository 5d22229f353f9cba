/*
 * Starts logged out, calls App.app.loginAnd from a WebActivity, and follows the LoginDialog it
 * shows into LoginActivity. The callback gets false at once, before the dialog is answered. On
 * LoginActivity, WeChat login is refused until the logo image, which serves as the agree box, is
 * selected. The protocol text carries two clickable spans that open WebActivity with the two
 * protocol URLs, and the phone button moves on to LoginPhoneActivity.
 */
package com.pelvitec.yihecangtao.activity.login

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import app.api.AppUrls
import app.location.ui.LoginDialogFragment
import app.ui.binding.LoginBindingImpl
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.base.WebActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The login prompt (App.loginAnd) opens LoginActivity: agree box, protocol links. */
@RunWith(RobolectricTestRunner::class)
class LoginPromptTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun promptOpensLoginWithAgreeBoxAndProtocolLinks() {
        App.app.logout()
        val page = Robolectric.buildActivity(WebActivity::class.java).setup().get()
        var loggedIn: Boolean? = null
        App.app.loginAnd(page) { loggedIn = it }
        // With no one logged in, loginAnd reports false straight away, and the prompt follows.
        assertEquals(false, loggedIn)

        // The dialog is shown through the fragment manager, so it is polled by tag until its view
        // exists.
        waitFor { page.supportFragmentManager.findFragmentByTag("LoginDialog")?.view != null }
        val prompt = page.supportFragmentManager.findFragmentByTag("LoginDialog") as LoginDialogFragment
        prompt.requireView().findViewById<View>(R.id.login_bt).performClick()
        val login = started<LoginActivity>()
        // The prompt goes away once LoginActivity has been started.
        waitFor { page.supportFragmentManager.findFragmentByTag("LoginDialog") == null }

        // WeChat login waits for the agree box
        val binding = login.binding as LoginBindingImpl
        binding.frame.performClick()
        // Without the agreement, the frame click only shows the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "请阅读并同意服务条款和隐私政策" }
        binding.logoImage.performClick()
        // Clicking the logo image selects it, and this is the agreement the WeChat button waits
        // for.
        assertTrue(binding.logoImage.isSelected)

        // the protocol sentence links the user protocol (page 1) and the privacy policy (page 2)
        val links = (binding.hintText.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(2, links.size)
        // The spans are called directly. Each onClick starts a WebActivity whose intent carries
        // the title and URL extras checked below.
        links[0].onClick(binding.hintText)
        assertEquals(AppUrls.html1Url, started<WebActivity>().intent.getStringExtra(WebActivity.EXTRA_WEB_URL))
        links[1].onClick(binding.hintText)
        val privacy = started<WebActivity>()
        assertEquals(login.getString(R.string.protocol_privacy), privacy.intent.getStringExtra(WebActivity.EXTRA_WEB_TITLE))
        assertTrue(AppUrls.html2Url.endsWith("rest/appSet/html/2"))
        assertEquals(AppUrls.html2Url, privacy.intent.getStringExtra(WebActivity.EXTRA_WEB_URL))

        // the phone login button goes on to LoginPhoneActivity
        binding.agreeText.performClick()
        started<LoginPhoneActivity>()
    }
}
