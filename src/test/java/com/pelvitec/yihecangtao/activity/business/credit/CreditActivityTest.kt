package com.pelvitec.yihecangtao.activity.business.credit

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivityFillInvoiceMoreBindingImpl
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import com.google.gson.JsonObject
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The credit page shows what is left, the period and the bill, lists the bills, and leads to repaying. */
@RunWith(RobolectricTestRunner::class)
class CreditActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun showsCreditBillsAndRepay() {
        // an order paid on credit earlier (as rest/pay/creditPay leaves it)
        val store = TestServer.server.store()
        store.insert("orders", JsonObject().apply {
            addProperty("id", "9101"); addProperty("orderNo", "DD202601020001"); addProperty("userId", "1001")
            addProperty("state", "FINISH"); addProperty("payMoney", 60.0); addProperty("payType", "CREDIT_PAY")
            addProperty("payTime", 1767312000000L); addProperty("creditOrderNo", "XYDD202601020001")
        })
        store.first("credits", "userId", "1001").addProperty("creditUsed", 60.0)
        MineFragmentTest.login()

        val activity = Robolectric.buildActivity(CreditActivity::class.java).setup().get()
        val binding = activity.binding as ActivityFillInvoiceMoreBindingImpl
        waitFor { binding.executePendingBindings(); binding.amountText.text.toString() == "¥940" }
        assertEquals("¥60", binding.billAmountText.text.toString())
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter?.itemCount == 1 }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        val row = recycler.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("订单号：DD202601020001", row.findViewById<TextView>(R.id.order_number).text.toString())
        assertEquals("未还款", row.findViewById<TextView>(R.id.order_state).text.toString())

        // an unpaid bill: repaying leads to choosing the orders to repay
        waitFor { binding.executePendingBindings(); binding.submitButton.isEnabled }
        binding.submitButton.performClick()
        assertEquals("com.pelvitec.yihecangtao.activity.business.credit.CreditChooseOrderActivity",
            shadowOf(activity).nextStartedActivity.component!!.className)
        // the pay password is set already: the entry resets it
        binding.invoiceTitle.performClick()
        assertEquals("RESET_PWD", shadowOf(activity).nextStartedActivity.getStringExtra("type"))
        // the shop's certification (passed) opens from the title bar
        activity.tvRight.performClick()
        assertEquals(885, shadowOf(activity).nextStartedActivity.getIntExtra("state", 0))
    }
}
