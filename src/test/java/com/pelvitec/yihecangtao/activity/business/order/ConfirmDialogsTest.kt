package com.pelvitec.yihecangtao.activity.business.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.order.delivery.dialog.PostFeeDialog
import cn.shuxiangmendi.user.R
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dialogs on the order confirm screen: the freight breakdown and the carried-over fee of the previewed order. */
@RunWith(RobolectricTestRunner::class)
class ConfirmDialogsTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private fun confirmScreen(): ConfirmOrderActivity {
        loginSeedUser()
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
                .putIntegerArrayListExtra("ids", arrayListOf(4001, 4002))).setup().get()
        waitFor { activity.confirmVM.freightSetting.value != null }
        return activity
    }

    @Test
    fun freightBreakdown() {
        val activity = confirmScreen()
        // the fee row of the price card (OrderItemBinding: onRefresh)
        activity.findViewById<View>(R.id.post_fee_title).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("PostFee") as? PostFeeDialog)?.view != null }
        val view = activity.supportFragmentManager.findFragmentByTag("PostFee")!!.requireView()
        // 3 goods units, 1 km begun (the default address is 0.3 km from the warehouse) at 1 yuan a km, at least 5 yuan: 5 yuan, not free
        waitFor { view.findViewById<AppCompatTextView>(R.id.rule).text.toString() == "商品重量3公斤，配送距离1公里，配送费5元" }
        assertEquals("每公里1元，最低5元", view.findViewById<AppCompatTextView>(R.id.fee_detail).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.free).visibility)
    }

    @Test
    fun carriedOverFee() {
        // the completed order 5003 came out 3 yuan heavier than paid: the next order carries it
        TestServer.server.store().byId("orders", "5003").addProperty("presentRefund", 3.0)
        val activity = confirmScreen()
        waitFor { activity.findViewById<View>(R.id.last_fee_layout).visibility == View.VISIBLE }
        assertEquals(63.0, activity.confirmVM.orderMoney.value!!.orderMoney!!, 0.001)

        activity.findViewById<View>(R.id.last_fee_layout).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("LastFee")?.view != null }
        val recycler = activity.supportFragmentManager.findFragmentByTag("LastFee")!!.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter?.itemCount == 2 && recycler.childCount == 2 }
        assertEquals("您有1笔订单因重量误差需支付，合计结转¥3", (recycler.getChildAt(0) as TextView).text.toString())
        assertEquals("订单编号DD202512100003有¥3误差", (recycler.getChildAt(1) as TextView).text.toString())
    }
}
