package com.pelvitec.yihecangtao.activity.login

import app.ext.AppCache
import app.ext.GlobalState
import app.share.ShareLoginManager
import app.ui.binding.LoginBindingImpl
import cn.shuxiangmendi.user.wxapi.WXEntryActivity
import com.pelvitec.yihecangtao.activity.App
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * WeChat login through ShareLoginManager. There is no WeChat app: WeChat answers through
 * WXEntryActivity as it does when the user backs out, and the login screen shows the failure.
 */
@RunWith(RobolectricTestRunner::class)
class WxLoginTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun backingOutOfWeChatShowsTheFailure() {
        App.app.logout()
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, WXAPIFactory.answerForTests)
        // ShareLoginManager outlives this test's Application (a process has one): WeChat answers to this one
        ShareLoginManager.wxApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), AppCache.wxAppId)
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = login.binding as LoginBindingImpl
        binding.logoImage.performClick()
        binding.frame.performClick()

        // the sign-in request goes to WeChat, which answers at the app's wxapi entry
        started<WXEntryActivity>()
        waitFor { ShadowToast.getTextOfLatestToast() == "微信登录失败" }
        assertFalse(GlobalState.isEnabled)
        assertFalse(login.isFinishing)
    }
}
