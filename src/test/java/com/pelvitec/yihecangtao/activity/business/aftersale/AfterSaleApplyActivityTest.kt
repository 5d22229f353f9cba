package com.pelvitec.yihecangtao.activity.business.aftersale

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.model.OrderModel
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The after-sale form of a completed order: a goods line with an amount of its own, the kind, submit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class AfterSaleApplyActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun appliesForACompletedOrder() {
        loginSeedUser()
        // the order's earlier request is cancelled, so a new one may be made
        TestServer.server.store().byId("saleOrders", "8001").addProperty("appState", "Canceled")
        // AfterSaleApplyActivity.start, as the orders list calls it for a completed order
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AfterSaleApplyActivity.start(host, OrderModel(id = "5003", orderNo = "DD202512100003"))
        // (the main screen's own location-permission request comes first)
        var intent: android.content.Intent? = null
        waitFor {
            generateSequence { shadowOf(host).nextStartedActivity }.firstOrNull { it.component?.className == AfterSaleApplyActivity::class.java.name }
                ?.let { intent = it }
            intent != null
        }

        val form = Robolectric.buildActivity(AfterSaleApplyActivity::class.java, intent!!).setup().get()
        val goods = form.findViewById<RecyclerView>(R.id.recycler)
        waitFor { goods.childCount == 5 }
        val total = form.findViewById<TextView>(R.id.total_tv)
        // picking 上海青 (4 把 delivered at ¥3.5) refunds its whole amount
        goods.getChildAt(0).performClick()
        waitFor { total.text.toString() == "¥14" }
        // a tap on its amount asks for another one
        goods.getChildAt(0).findViewById<View>(R.id.amount_et).performClick()
        waitFor { (form.supportFragmentManager.findFragmentByTag("RefundEdit") as? DialogFragment)?.view != null }
        val dialog = (form.supportFragmentManager.findFragmentByTag("RefundEdit") as DialogFragment).requireView()
        dialog.findViewById<EditText>(R.id.edit_et).setText("10")
        dialog.findViewById<View>(R.id.right_tv).performClick()
        waitFor { total.text.toString() == "¥10" }
        // 退货退款
        form.findViewById<RecyclerView>(R.id.type_recycler).getChildAt(1).performClick()

        form.findViewById<View>(R.id.submit_bt).performClick()
        waitFor { form.isFinishing }
        val made = TestServer.server.store().table("saleOrders").last()
        assertEquals("DD202512100003", made.get("orderNo").asString)
        assertEquals("Return", made.get("appType").asString)
        assertEquals(10.0, made.get("applyAmount").asDouble, 0.001)
        assertEquals("2001", made.getAsJsonArray("goods")[0].asJsonObject.get("goodsId").asString)
    }
}
