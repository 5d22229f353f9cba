package com.pelvitec.yihecangtao.activity.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import app.ext.AppCache
import app.share.ShareLoginManager
import cn.shuxiangmendi.user.R
import cn.shuxiangmendi.user.wxapi.WXPayEntryActivity
import com.pelvitec.yihecangtao.activity.business.order.ConfirmOrderActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.velviren.core.widget.PasswordInputEdt
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The teller after the order confirm screen's submit: credit with the pay password pays; WeChat and Alipay stay unpaid. */
@RunWith(RobolectricTestRunner::class)
class TellerTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /** Each test buys the seed's cart rows afresh. */
    @Before
    fun seed() {
        TestServer.server.reset()
    }

    /** The app's next start of a [T], started; earlier starts of other screens are passed over. */
    private inline fun <reified T : Activity> started(): T {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var intent: Intent? = null
        waitFor { (app.nextStartedActivity?.takeIf { it.component?.className == T::class.java.name })?.also { intent = it } != null }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Buys the seed's cart rows 4001 and 4002 on the confirm screen; answers the teller it opens and the new order. */
    private fun tellerForNewOrder(): Pair<TellerActivity, com.google.gson.JsonObject> {
        loginSeedUser()
        val confirm = Robolectric.buildActivity(ConfirmOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
                .putIntegerArrayListExtra("ids", arrayListOf(4001, 4002))).setup().get()
        waitFor { confirm.findViewById<View>(R.id.submit_bt).isEnabled }
        confirm.findViewById<View>(R.id.submit_bt).performClick()
        val teller = started<TellerActivity>()
        val order = TestServer.server.store().table("orders").last()
        assertEquals(order.get("orderNo").asString, teller.intent.getStringExtra(TellerActivity.orderNoTag))
        // the pay info is in: credit, WeChat and Alipay offered
        waitFor { teller.findViewById<View>(R.id.credit_option).visibility == View.VISIBLE }
        return teller to order
    }

    @Test
    fun creditWithThePayPasswordPays() {
        val (teller, order) = tellerForNewOrder()
        teller.findViewById<View>(R.id.credit_option).performClick()
        waitFor { teller.findViewById<View>(R.id.credit_check).isSelected }
        teller.findViewById<View>(R.id.pay_bt).performClick()

        // the seed user has a pay password (123456): the password dialog asks for it
        waitFor { teller.supportFragmentManager.findFragmentByTag("InputPwd")?.view != null }
        teller.supportFragmentManager.findFragmentByTag("InputPwd")!!.requireView()
            .findViewById<PasswordInputEdt>(R.id.et_code).setText("123456")

        val success = started<PaySuccessActivity>()
        assertEquals("IN_STOCK", order.get("state").asString)
        assertEquals("CREDIT_PAY", order.get("payType").asString)
        assertTrue(teller.isFinishing)
        assertEquals(order.get("id").asString, success.intent.getStringExtra("orderId"))
    }

    @Test
    fun weChatAndAlipayStayUnpaid() {
        val (teller, order) = tellerForNewOrder()
        // ShareLoginManager outlives this test's Application: WeChat answers to this one
        ShareLoginManager.wxApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), AppCache.wxAppId)

        teller.findViewById<View>(R.id.wx_option).performClick()
        teller.findViewById<View>(R.id.pay_bt).performClick()
        // WeChat answers at the app's pay entry as when the user backs out
        started<WXPayEntryActivity>()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals("WAIT_PAY", order.get("state").asString)

        ShadowToast.reset()
        teller.findViewById<View>(R.id.ali_option).performClick()
        waitFor { teller.findViewById<View>(R.id.ali_check).isSelected }
        teller.findViewById<View>(R.id.pay_bt).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals("WAIT_PAY", order.get("state").asString)
        assertFalse(teller.isFinishing)
    }

    @Test
    fun anOrderNoLongerToPayShowsWhy() {
        loginSeedUser()
        ShadowToast.reset()
        // the seed's order DD202512080004 was cancelled: the server gives no pay info for it
        Robolectric.buildActivity(TellerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), TellerActivity::class.java)
                .putExtra(TellerActivity.tag, "PayOrder").putExtra(TellerActivity.orderNoTag, "DD202512080004")
                .putExtra(TellerActivity.orderIdTag, "5004")).setup()
        waitFor { ShadowToast.getTextOfLatestToast() == "订单不是待支付状态" }
    }
}
