/*
 * Drives MainActivity's orders tab against the test server's seed orders. The helpers find the tab
 * by its "tab" plus id tag, switch the ViewPager2 and fetch that page's OrderListFragment by its
 * "f" plus position tag, scroll a row into view, and click a button in a dialog the tab shows. The
 * first test adds eleven copies of a cancelled order to force paging, then walks through pay,
 * open, cancel, confirm receipt, view by number and after-sale. The second checks that a page's
 * orders survive recreation of the activity.
 */
package app.order.list2

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.business.order.OrderDetailActivity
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

/**
 * The orders tab lists the user's orders by state, counts the unpaid ones, cancels, confirms receipt, pays,
 * opens an order and asks for an after-sale.
 */
@RunWith(RobolectricTestRunner::class)
class OrderTabFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private lateinit var tab: OrderTabFragment

    private fun orderTab(host: MainActivity): OrderTabFragment {
        // The tab fragment's view is created after the switch, so the test waits for it before
        // casting.
        waitFor { host.supportFragmentManager.findFragmentByTag("tab${R.id.tab_order}")?.view != null }
        return host.supportFragmentManager.findFragmentByTag("tab${R.id.tab_order}") as OrderTabFragment
    }

    private fun page(position: Int): OrderListFragment {
        tab.requireView().findViewById<ViewPager2>(R.id.pager).setCurrentItem(position, false)
        // FragmentStateAdapter tags its fragments "f" plus the item id, which here equals the
        // position. setCurrentItem without smooth scroll creates the page directly.
        waitFor { tab.childFragmentManager.findFragmentByTag("f$position")?.view != null }
        return tab.childFragmentManager.findFragmentByTag("f$position") as OrderListFragment
    }

    private fun row(page: OrderListFragment, orderNo: String): View {
        val recycler = page.requireView().findViewById<RecyclerView>(R.id.recycler)
        val pos = page.orders.indexOfFirst { it.orderNo == orderNo }
        // Only rows on screen have a view holder, so the row is scrolled in first.
        recycler.scrollToPosition(pos)
        waitFor { recycler.findViewHolderForAdapterPosition(pos) != null }
        return recycler.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun answerDialog(tag: String, button: Int) {
        // The dialogs are shown on the tab's child fragment manager under the given tag, and their
        // view must exist before a button can be clicked.
        waitFor { (tab.childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        (tab.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(button).performClick()
    }

    /**
     * The second tab's custom view carries the unpaid count in parentheses, or just the label when
     * there are none.
     */
    private fun unpaidTab() = (tab.requireView().findViewById<TabLayout>(R.id.tabs).getTabAt(1)!!.customView as AppCompatTextView).text.toString()

    @Test
    fun listsByStateCancelsConfirmsPaysAndOpens() {
        loginSeedUser()
        // 11 older cancelled orders make 17, more than a page of 10
        val store = TestServer.server.store()
        repeat(11) { i ->
            store.insert("orders", store.byId("orders", "5004").deepCopy().apply {
                // Removing id lets the store assign a new one. Each copy gets its own orderNo and
                // a createTime i ms older, so the copies sort after the seed orders.
                remove("id"); addProperty("orderNo", "DD2025110100$i"); addProperty("createTime", 1762000000000L - i)
            })
        }
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Index 3 selects the orders tab.
        host.switchTab(3)
        tab = orderTab(host)

        // all orders, newest first, and the unpaid count on the second tab
        val all = page(0)
        // The first page stops at 10 of the 17 orders.
        waitFor { all.orders.size == 10 }
        // pull-up at the end of the list brings the next page
        val recycler = all.requireView().findViewById<RecyclerView>(R.id.recycler)
        recycler.scrollToPosition(9)
        waitFor { !recycler.canScrollVertically(1) }
        // The list must already sit at its end, which the two lines above ensure, before the
        // pull-up loads the remaining 7.
        MineFragmentTest.pullUp(all.requireView().findViewById(R.id.refresh))
        waitFor { all.orders.size == 17 }
        // Newest first: DD202512150001 heads the list.
        assertEquals("DD202512150001", all.orders[0].orderNo)
        waitFor { unpaidTab() == "待支付(1)" }

        // pay goes to the teller with the order
        val unpaid = row(all, "DD202512150001")
        assertEquals("去支付", unpaid.findViewById<TextView>(R.id.button_two).text.toString())
        unpaid.findViewById<View>(R.id.button_two).performClick()
        val teller = shadowOf(host).nextStartedActivity
        assertEquals("com.pelvitec.yihecangtao.activity.payment.TellerActivity", teller.component!!.className)

        // a tap on the row opens its detail
        unpaid.performClick()
        val detail = shadowOf(host).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, detail.component!!.className)
        // A row tap opens the detail by orderId 5001, while "查看订单" below opens it by order number.
        assertEquals("5001", detail.getStringExtra("orderId"))

        // cancel: "确认取消" (the left button) cancels on the server; the list and the count follow
        unpaid.findViewById<View>(R.id.button_one).performClick()
        answerDialog("ConfirmDialog", R.id.left_tv)
        // The cancelled order stays in the all-orders list with its new state, so firstOrNull
        // still finds it.
        waitFor { all.orders.firstOrNull { it.orderNo == "DD202512150001" }?.state == "CANCELLED" }
        // With no unpaid orders left, the label loses its count.
        waitFor { unpaidTab() == "待支付" }
        assertEquals("CANCELLED", TestServer.server.store().byId("orders", "5001").get("state").asString)

        // the 配送中 tab holds the order out for delivery; confirm receipt completes it
        val sending = page(4)
        waitFor { sending.orders.map { it.orderNo } == listOf("DD202512140002") }
        row(sending, "DD202512140002").findViewById<View>(R.id.button_two).performClick()
        // The left button of the "Reception" dialog confirms receipt.
        answerDialog("Reception", R.id.left_tv)
        // The completed order leaves the in-delivery page, and the server records it as COMPLETED.
        waitFor { sending.orders.isEmpty() }
        assertEquals("COMPLETED", TestServer.server.store().byId("orders", "5002").get("state").asString)

        val done = page(6)
        // The completed page now holds the order just received as well as the seed's completed
        // one.
        waitFor { done.orders.map { it.orderNo }.toSet() == setOf("DD202512140002", "DD202512100003") }

        // "查看订单" opens the order by its number through the main screen
        row(done, "DD202512100003").findViewById<View>(R.id.button_two).performClick()
        val byNo = shadowOf(host).nextStartedActivity
        assertEquals(OrderDetailActivity::class.java.name, byNo.component!!.className)
        assertEquals("DD202512100003", byNo.getStringExtra("orderNo"))

        // 申请售后 on a completed order with an open request says so; once that is cancelled, the form opens
        row(done, "DD202512100003").findViewById<View>(R.id.button_one).performClick()
        // Sale order 8001 is still open, so the app answers with a toast and opens no form.
        waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "该订单已有售后申请" }
        // The request is cancelled in the store directly, with no app call, before the second tap.
        TestServer.server.store().byId("saleOrders", "8001").addProperty("appState", "Canceled")
        row(done, "DD202512100003").findViewById<View>(R.id.button_one).performClick()
        // generateSequence drains the started activities until it gets null, and any stops at the
        // first after-sale form. The class is matched by its name's suffix.
        waitFor { generateSequence { shadowOf(host).nextStartedActivity }.any { it.component?.className?.endsWith("AfterSaleApplyActivity") == true } }
    }

    @Test
    fun aRecreatedPageKeepsItsState() {
        TestServer.setUp()
        loginSeedUser()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().switchTab(3)
        tab = orderTab(controller.get())
        waitFor { page(4).orders.map { it.orderNo } == listOf("DD202512140002") }

        // recreate destroys and rebuilds the activity, so the tab and its page are fetched again
        // instead of using the old references.
        controller.recreate()
        tab = orderTab(controller.get())
        waitFor { page(4).orders.map { it.orderNo } == listOf("DD202512140002") }
    }
}
