package com.pelvitec.yihecangtao.activity.business.cart

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvitec.yihecangtao.activity.business.order.ConfirmOrderActivity
import com.pelvitec.yihecangtao.activity.model.ShopCart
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
import cn.shuxiangmendi.user.R
import standin.Store

/** The cart page shows the rows, changes a quantity and the selection, deletes in edit mode, settles. */
@RunWith(RobolectricTestRunner::class)
class ShopCartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private fun cartRow(id: String) = TestServer.server.store().byId("carts", id)

    @Test
    fun changeSelectDeleteAndSettle() {
        loginSeedUser()
        val activity = Robolectric.buildActivity(ShopCartActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        fun rows() = (0 until recycler.adapter!!.itemCount).map { (recycler.adapter as app.cart.adapter.ShopCartAdapter).data[it] as ShopCart }
        fun row(id: String): View {
            val pos = rows().indexOfFirst { it.id == id }
            recycler.scrollToPosition(pos)
            waitFor { recycler.findViewHolderForAdapterPosition(pos) != null }
            return recycler.findViewHolderForAdapterPosition(pos)!!.itemView
        }
        // two rows to buy, then the title and the off-sale one
        waitFor { recycler.adapter!!.itemCount == 4 }
        assertEquals(listOf("4001", "4002", null, "4003"), rows().map { it.id })

        // quantity: "+" on 上海青 (2 -> 3)
        (row("4001").findViewById<ViewGroup>(R.id.countView)).getChildAt(2).performClick()
        waitFor { cartRow("4001")!!.get("number").asInt == 3 && rows().first { it.id == "4001" }.userBuyNum == 3 }

        // selection: the box of 芒果 off, then select all
        row("4002").findViewById<View>(R.id.tvState).performClick()
        waitFor { !Store.yes(cartRow("4002"), "selected") && !rows().first { it.id == "4002" }.selected }
        activity.findViewById<View>(R.id.tvAllState).performClick()
        waitFor { Store.yes(cartRow("4002"), "selected") && rows().first { it.id == "4002" }.selected }

        // edit mode left without deleting: the rows show the cart's selection again
        activity.findViewById<View>(R.id.tvRight).performClick()
        activity.findViewById<View>(R.id.tvRight).performClick()
        assertEquals(listOf(true, true), rows().filter { it.id == "4001" || it.id == "4002" }.map { it.selected })

        // edit mode: tick the off-sale row and delete it
        activity.findViewById<View>(R.id.tvRight).performClick()
        row("4003").findViewById<View>(R.id.tvState).performClick()
        activity.findViewById<View>(R.id.tvDelete).performClick()
        waitFor { cartRow("4003") == null && recycler.adapter!!.itemCount == 2 }

        // settle: the selected rows go to the order confirm screen
        activity.findViewById<View>(R.id.tvSettle).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(ConfirmOrderActivity::class.java.name, next.component!!.className)
        assertEquals(arrayListOf(4001, 4002), next.getIntegerArrayListExtra("ids"))
    }
}
