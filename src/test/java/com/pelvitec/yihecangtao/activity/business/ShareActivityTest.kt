package com.pelvitec.yihecangtao.activity.business

import android.view.View
import app.api.AppUrls
import app.ext.AppCache
import app.share.ShareLoginManager
import cn.shuxiangmendi.user.R
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.tencent.connect.share.QQShare
import com.tencent.tauth.Tencent
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The share page hands the platform's page to WeChat, QQ, Qzone and Weibo (their stand-ins). */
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
    fun sharesToWeChatQqAndWeibo() {
        // WeChat is set up once per process; a test's application is a new one: set it up again on it
        ShareLoginManager.initWxApi(RuntimeEnvironment.getApplication(), "", "")
        ShareLoginManager.initWxApi(RuntimeEnvironment.getApplication(), AppCache.wxAppId, AppCache.wxSecret)
        val activity = Robolectric.buildActivity(ShareActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.tvWxFriend).performClick()
        val wx = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("cn.shuxiangmendi.user.wxapi.WXEntryActivity", wx.component!!.className)
        assertEquals(2, wx.getIntExtra("_wxapi_command_type", 0)) // a message sent to WeChat

        // QQ, Qzone and Weibo, set up at the start, receive the platform's page
        Tencent.received.clear()
        WBAPIFactory.received.clear()
        listOf(R.id.tvQq, R.id.tvQzone, R.id.tvSina).forEach { activity.findViewById<View>(it).performClick() }
        assertEquals(listOf("QQ", "Qzone"), Tencent.received.map { it.first })
        assertEquals(AppUrls.html6Url, Tencent.received[1].second.getString(QQShare.SHARE_TO_QQ_TARGET_URL))
        assertEquals(AppUrls.html6Url, WBAPIFactory.received.single().mediaObject!!.actionUrl)
    }
}
