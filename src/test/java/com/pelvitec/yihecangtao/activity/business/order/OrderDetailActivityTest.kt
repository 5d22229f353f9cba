/*
 * Renders OrderDetailActivity on a tall screen for three orders: a completed one with seven goods,
 * one whose crate count is removed, and one just submitted from the confirm screen. Each test
 * changes the server store or places an order, then starts the detail with the orderId extra. It
 * waits until every adapter item is attached as a child, then reads by position: header at 0,
 * goods rows next, footer last.
 */
package com.pelvitec.yihecangtao.activity.business.order

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** On a tall screen, so that every row is laid out, the order detail shows the state and receiver, two goods rows that expand, the amounts, crates, carried-over fee and times. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2400dp")
class OrderDetailActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * Walks the tree depth first in child-index order, so the list keeps the order the crate
     * assertion relies on; views that are neither a TextView nor a group add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun showsOrderAndExpandsGoods() {
        loginSeedUser()
        // two more goods make 7, more than the rows a fold used to allow
        val goods = TestServer.server.store().byId("orders", "5003").getAsJsonArray("goods")
        // Deep copies of the first goods entry are added, rather than the same element twice,
        // leaving the original row untouched.
        repeat(2) { goods.add(goods[0].deepCopy()) }
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", "5003")
        val activity = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // map header + 2 of the 7 goods + footer
        waitFor { recycler.adapter!!.itemCount == 4 && recycler.childCount == 4 }
        val header = recycler.getChildAt(0)
        assertEquals("已完成", header.findViewById<TextView>(R.id.order_state).text.toString())
        assertEquals("上海青", recycler.getChildAt(1).findViewById<TextView>(R.id.name_tv).text.toString())

        val footer = recycler.getChildAt(3)
        val footerTexts = texts(footer)
        assertTrue(footerTexts.toString(), footerTexts.containsAll(listOf("订单编号", "DD202512100003", "菜筐", "3个", "下次应补", "¥2.5", "下单时间", "送达时间")))
        assertEquals("¥154.3", footer.findViewById<TextView>(R.id.pay_money).text.toString())

        // 查看全部 shows every goods row, 收起 folds back to 2
        footer.findViewById<View>(R.id.expand_bt).performClick()
        // Expanded, the list is header + 7 goods + footer = 9 items. Position 8 is the footer, so
        // waiting for its holder means the whole list has been laid out.
        waitFor { recycler.adapter!!.itemCount == 9 && recycler.findViewHolderForAdapterPosition(8) != null }
        // Position 5 is the fifth goods row, one of those hidden while folded.
        assertEquals("菜籽油", recycler.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<TextView>(R.id.name_tv).text.toString())
        val expandButton = recycler.findViewHolderForAdapterPosition(8)!!.itemView.findViewById<TextView>(R.id.expand_bt)
        assertEquals("收起", expandButton.text.toString())
        expandButton.performClick()
        waitFor { recycler.adapter!!.itemCount == 4 }
    }

    /** An order out for delivery with no empty crates counted yet shows 0 of them. */
    @Test
    fun missingCrateCountShowsZero() {
        loginSeedUser()
        // Removing withdrawBoxNumber from order 5002 is what leaves the driver's empty-crate count
        // unset.
        TestServer.server.store().byId("orders", "5002").remove("withdrawBoxNumber")
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", "5002")
        val recycler = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.recycler)
        // The item count is not fixed here, so any list of 4 or more is accepted once all items
        // are attached; the footer is the last child.
        waitFor { recycler.adapter!!.itemCount >= 4 && recycler.childCount == recycler.adapter!!.itemCount }
        val crates = texts(recycler.getChildAt(recycler.childCount - 1).findViewById(R.id.container_info))
        // The second pair is the empty-crate count, shown as 0 when the field is absent.
        assertEquals(listOf("菜筐", "2个", "司机收空筐", "0个"), crates)
    }

    /** An order just bought on the confirm screen shows its address as text, its delivery window and no carried-over fee. */
    @Test
    fun newOrderShowsAddressAndDeliveryWindow() {
        loginSeedUser()
        val confirm = Robolectric.buildActivity(ConfirmOrderActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
            .putIntegerArrayListExtra("ids", arrayListOf(4001, 4002))).setup().get()
        waitFor { confirm.findViewById<View>(R.id.submit_bt).isEnabled }
        val orders = TestServer.server.store().table("orders")
        val before = orders.size
        confirm.findViewById<View>(R.id.submit_bt).performClick()
        waitFor { orders.size > before }

        // The new order is the last row of the table, identified by the size change rather than by
        // a known id.
        val intent = Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity::class.java).putExtra("orderId", orders.last().get("id").asString)
        val recycler = Robolectric.buildActivity(OrderDetailActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.recycler)
        // 4 items as in the first test: header, the 2 goods of carts 4001 and 4002, and the
        // footer.
        waitFor { recycler.adapter!!.itemCount == 4 && recycler.childCount == 4 }
        assertEquals("四川省攀枝花市东区炳草岗菜市场12号铺", recycler.getChildAt(0).findViewById<TextView>(R.id.address).text.toString())
        assertEquals("明日 06:00-08:00", recycler.getChildAt(0).findViewById<TextView>(R.id.send_time).text.toString())
        assertEquals(View.GONE, recycler.getChildAt(3).findViewById<View>(R.id.last_fee).visibility)
    }
}
