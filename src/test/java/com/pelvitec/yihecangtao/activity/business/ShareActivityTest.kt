package com.pelvitec.yihecangtao.activity.business

import android.view.View
import app.ext.AppCache
import app.share.ShareLoginManager
import cn.shuxiangmendi.user.R
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** G8: the share page hands the platform's page to WeChat (the sign-in service stand-in) for a friend. */
@RunWith(RobolectricTestRunner::class)
class ShareActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun sharesToWeChatFriend() {
        // WeChat is set up once per process; a test's application is a new one: set it up again on it
        ShareLoginManager.initWxApi(RuntimeEnvironment.getApplication(), "", "")
        ShareLoginManager.initWxApi(RuntimeEnvironment.getApplication(), AppCache.wxAppId, AppCache.wxSecret)
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvWxFriend).performClick()
        val wx = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("cn.shuxiangmendi.user.wxapi.WXEntryActivity", wx.component!!.className)
        assertEquals(2, wx.getIntExtra("_wxapi_command_type", 0)) // a message sent to WeChat
    }
}
