package com.pelvitec.yihecangtao.activity.business.order

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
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

/** E2's dialogs on the order confirm screen: the freight breakdown of the previewed order. */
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
        // 3 goods units, 5 km at 1 yuan a km, at least 5 yuan: 5 yuan, not free
        waitFor { view.findViewById<AppCompatTextView>(R.id.rule).text.toString() == "商品重量3公斤，配送距离5公里，配送费5元" }
        assertEquals("每公里1元，最低5元", view.findViewById<AppCompatTextView>(R.id.fee_detail).text.toString())
        assertEquals(View.GONE, view.findViewById<View>(R.id.free).visibility)
    }
}
