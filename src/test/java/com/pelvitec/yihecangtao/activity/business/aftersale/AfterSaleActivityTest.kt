/*
 * Exercises the after-sale list and detail screens against the server's seeded saleOrders, on a
 * tall screen where all three list rows are laid out as children. Before each test, the store is
 * reset and the seed user logged in. Actions go through confirmation dialogs found by fragment
 * tag. Results are checked both on screen and in the store through state, which reads a record's
 * appState. The list test also grows the store past one page and pulls down, then up, to load the
 * second page.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The after-sale list (cancel, delete, open) and the detail (handling rows, call the service, cancel). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class AfterSaleActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    // Each test starts from the seed.
    @Before
    fun login() {
        // Resetting before each test undoes the cancel and delete the other test made in the
        // store.
        TestServer.server.reset()
        loginSeedUser()
    }

    /**
     * Waits for the tagged dialog's view, then clicks one of its buttons by id; the caller chooses
     * which side confirms.
     */
    private fun answerDialog(activity: FragmentActivity, tag: String, button: Int) {
        waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(button).performClick()
    }

    /**
     * Null when the record is gone or has no appState, which the delete check relies on.
     */
    private fun state(id: String) = TestServer.server.store().byId("saleOrders", id)?.get("appState")?.asString

    @Test
    fun listCancelsDeletesAndOpens() {
        val activity = Robolectric.buildActivity(AfterSaleActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Waits for both the items in the adapter and the laid-out views, since rows are read by
        // child index.
        waitFor { recycler.adapter!!.itemCount == 3 && recycler.childCount == 3 }
        val waiting = recycler.getChildAt(0)
        assertEquals("等待处理", waiting.findViewById<TextView>(R.id.order_state).text.toString())
        assertEquals("仅退款", waiting.findViewById<TextView>(R.id.refund_type).text.toString())

        // 取消 on the waiting request: the dialog's left button confirms
        waiting.findViewById<View>(R.id.button_one).performClick()
        // In the "Cancel" dialog, the left button confirms.
        answerDialog(activity, "Cancel", R.id.left_tv)
        waitFor { state("8001") == "Canceled" }

        // 删除记录 on the refused one
        waitFor { recycler.getChildAt(1).findViewById<TextView>(R.id.button_one).text.toString() == "删除记录" }
        recycler.getChildAt(1).findViewById<View>(R.id.button_one).performClick()
        answerDialog(activity, "Delete", R.id.left_tv)
        // A deleted record leaves the store, so state gives null, and the list drops to 2 items.
        waitFor { state("8002") == null && recycler.adapter!!.itemCount == 2 }

        // 查看详情
        recycler.getChildAt(1).findViewById<View>(R.id.button_two).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(AfterSaleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("8003", detail.getStringExtra("id"))

        // 10 older requests make 12, more than a page of 10: pull-up at the end brings the rest
        val store = TestServer.server.store()
        // Copies of 8003 without an id, each 1 ms older than the last: createTime runs from
        // 1765000000000 for i = 0 down to 1764999999991 for i = 9.
        repeat(10) { i ->
            store.insert("saleOrders", store.byId("saleOrders", "8003").deepCopy().apply { remove("id"); addProperty("createTime", 1765000000000L - i) })
        }
        // Pull-down reloads from the first page, which holds 10 of the 12 records.
        MineFragmentTest.pullDown(activity.findViewById(R.id.refresh))
        waitFor { recycler.adapter!!.itemCount == 10 }
        // Scrolling to the last loaded row, then waiting until the list cannot scroll further
        // down, leaves it at its end, where a pull-up loads more.
        recycler.scrollToPosition(9)
        waitFor { !recycler.canScrollVertically(1) }
        MineFragmentTest.pullUp(activity.findViewById(R.id.refresh))
        // The second page adds the remaining 2.
        waitFor { recycler.adapter!!.itemCount == 12 }
    }

    @Test
    fun detailShowsHandlingCallsAndCancels() {
        val app = RuntimeEnvironment.getApplication()
        val done = Robolectric.buildActivity(AfterSaleDetailActivity::class.java,
            Intent(app, AfterSaleDetailActivity::class.java).putExtra("id", "8003")).setup().get()
        // 8003 is a finished refund; its status text is polled until it has loaded.
        waitFor { done.findViewById<TextView>(R.id.after_state).text.toString() == "已退款" }
        val rows = done.findViewById<android.view.ViewGroup>(R.id.deal_rows)
        // Collects the left and right texts of every handling row, label then value.
        val texts = (0 until rows.childCount).flatMap { i -> listOf(R.id.left_tv, R.id.right_tv).map { rows.getChildAt(i).findViewById<TextView>(it).text.toString() } }
        // The collected texts are the failure message, so a mismatch shows what was found.
        assertTrue(texts.toString(), texts.containsAll(listOf("处理结果", "核实后已退款", "处理人", "李客服")))
        assertEquals("删除记录", done.findViewById<TextView>(R.id.button_one).text.toString())

        // 联系客服: the dialog names the phone; its right button dials
        done.findViewById<View>(R.id.button_two).performClick()
        // In the "Call" dialog the right button acts, unlike the cancel and delete dialogs, where
        // the left one confirms.
        answerDialog(done, "Call", R.id.right_tv)
        waitFor { shadowOf(done).peekNextStartedActivity() != null }
        // The dial intent's data is a tel: URI with the service number.
        assertEquals("tel:400-000-0000", shadowOf(done).nextStartedActivity.data.toString())

        // 8001 is waiting again, because the store was reset before this test.
        val waiting = Robolectric.buildActivity(AfterSaleDetailActivity::class.java,
            Intent(app, AfterSaleDetailActivity::class.java).putExtra("id", "8001")).setup().get()
        val button = waiting.findViewById<TextView>(R.id.button_one)
        waitFor { button.text.toString() == "取消" }
        button.performClick()
        answerDialog(waiting, "Cancel", R.id.left_tv)
        // Both the store and the screen must show the cancel.
        waitFor { state("8001") == "Canceled" && waiting.findViewById<TextView>(R.id.after_state).text.toString() == "已取消" }
    }
}
