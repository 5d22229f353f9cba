/*
 * Puts one finished, credit-paid order into the test server's store, logs in, selects all
 * outstanding orders and confirms. It then checks the intent sent to the teller. Finally it pays
 * through WeChat in the teller and waits for the app's pay entry activity to start. The order's
 * creditOrderNo and payMoney come back as the teller's order number and total.
 */
package com.pelvitec.yihecangtao.activity.business.credit

import android.view.View
import app.ext.AppCache
import app.share.ShareLoginManager
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import cn.shuxiangmendi.user.wxapi.WXPayEntryActivity
import com.google.gson.JsonObject
import com.pelvitec.yihecangtao.activity.payment.TellerActivity
import com.tencent.mm.opensdk.openapi.WXAPIFactory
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

/** The outstanding credit orders are chosen and repaid through the teller. */
@RunWith(RobolectricTestRunner::class)
class CreditChooseOrderActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun choosesOrdersAndRepaysThroughTheTeller() {
        // A finished order paid with CREDIT_PAY for 60.0 is the single outstanding bill the list
        // should show.
        TestServer.server.store().insert("orders", JsonObject().apply {
            addProperty("id", "9101"); addProperty("orderNo", "DD202601020001"); addProperty("userId", "1001")
            addProperty("state", "FINISH"); addProperty("payMoney", 60.0); addProperty("payType", "CREDIT_PAY")
            addProperty("payTime", 1767312000000L); addProperty("creditOrderNo", "XYDD202601020001")
        })
        MineFragmentTest.login()
        val activity = Robolectric.buildActivity(CreditChooseOrderActivity::class.java).setup().get()
        val recycler = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        // The list loads from the server, so select all is clicked only once its one row is there.
        waitFor { recycler.adapter?.itemCount == 1 }
        activity.findViewById<View>(R.id.select_all).performClick()
        activity.findViewById<View>(R.id.confirm_button).performClick()
        val teller = shadowOf(activity).nextStartedActivity
        assertEquals(TellerActivity::class.java.name, teller.component!!.className)
        assertEquals("Repayment", teller.getStringExtra(TellerActivity.tag))
        assertEquals("XYDD202601020001", teller.getStringExtra(TellerActivity.orderNoTag))
        assertEquals(60.0, teller.getDoubleExtra(TellerActivity.orderTotalTag, 0.0), 0.001)

        // the teller's WeChat pay gets the bills' pay info, so WeChat answers (unpaid) at the app's pay entry
        val repay = Robolectric.buildActivity(TellerActivity::class.java, teller).setup().get()
        // The WeChat API object is created with the app's id and set on ShareLoginManager before
        // the pay button is clicked.
        ShareLoginManager.wxApi = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), AppCache.wxAppId)
        repay.findViewById<View>(R.id.wx_option).performClick()
        repay.findViewById<View>(R.id.pay_bt).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The start is looked for on the application's queue, which is drained until an intent for
        // WXPayEntryActivity appears. generateSequence stops at the first null, so the wait
        // repeats until one arrives.
        waitFor { generateSequence { app.nextStartedActivity }.any { it.component?.className == WXPayEntryActivity::class.java.name } }
    }
}
