/*
 * Exercises the complaint screens against the test server. It covers the list with its per-row
 * cancel and confirm buttons, the detail screen with its link to the complaint's orders, and a tap
 * that lands while the list's data has changed but is not yet laid out again. The @Before method
 * logs in for each test. Each test then checks both the texts on screen and the state number in
 * the server's complaints table. Small helpers answer a tagged dialog once its view exists and
 * build an activity from an explicit intent.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import android.content.Intent
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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

/** The complaint list, cancel and confirm from a row, the detail with its orders, cancel from the detail. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ComplaintActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Before
    fun login() {
        loginSeedUser()
    }

    /**
     * Reads a complaint's state number from the store. In these tests, cancelling yields 4, which
     * the row shows as 已取消, and confirming yields 3.
     */
    private fun state(id: String) = TestServer.server.store().byId("complaints", id).get("state").asInt

    /**
     * A dialog fragment has no view until it is shown, so the click waits for the view and then
     * hits the given button inside it.
     */
    private fun answerDialog(activity: FragmentActivity, tag: String, button: Int) {
        waitFor { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView().findViewById<View>(button).performClick()
    }

    /**
     * setup() takes the activity through create, start and resume with the given intent before it
     * is returned.
     */
    private fun <T : android.app.Activity> start(cls: Class<T>, intent: Intent) = Robolectric.buildActivity(cls, intent).setup().get()

    @Test
    fun listCancelsConfirmsAndOpens() {
        val activity = Robolectric.buildActivity(ComplaintActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // getChildAt only sees laid-out rows, so both the adapter count and the child count must
        // reach 4.
        waitFor { recycler.adapter!!.itemCount == 4 && recycler.childCount == 4 }
        val first = recycler.getChildAt(0)
        assertEquals("订单投诉-2个订单", first.findViewById<TextView>(R.id.complaint_type).text.toString())
        assertEquals("等待平台处理", first.findViewById<TextView>(R.id.state_tv).text.toString())

        // cancel the first (7001): the dialog's right button confirms
        first.findViewById<View>(R.id.button).performClick()
        answerDialog(activity, "Cancel", R.id.right_tv)
        waitFor { state("7001") == 4 }
        // The store changes first and the row text follows only after the list reloads, so each is
        // waited for separately.
        waitFor { recycler.getChildAt(0).findViewById<TextView>(R.id.state_tv).text.toString() == "已取消" }

        // confirm the handled one (7002) as finished
        val second = recycler.getChildAt(1)
        assertEquals("确认完成", second.findViewById<TextView>(R.id.button).text.toString())
        // Confirming opens no dialog, and the store alone shows that it worked.
        second.findViewById<View>(R.id.button).performClick()
        waitFor { state("7002") == 3 }

        // a row opens its detail
        recycler.getChildAt(3).performClick()
        // nextStartedActivity removes the intent from Robolectric's queue, so each call returns a
        // later start.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(ComplaintDetailActivity::class.java.name, detail.component!!.className)
        // Child 3 is the fourth row, which is complaint 7004.
        assertEquals("7004", detail.getStringExtra("id"))
    }

    @Test
    fun detailShowsOrdersAndCancels() {
        val app = RuntimeEnvironment.getApplication()
        val order = start(ComplaintDetailActivity::class.java, Intent(app, ComplaintDetailActivity::class.java).putExtra("id", "7001"))
        val type = order.findViewById<TextView>(R.id.complaint_type)
        // The type text loads asynchronously, and its link span is present only once the count
        // text appears.
        waitFor { type.text.contains("2个订单") }
        // the order count is a link to the complaint's orders
        val spanned = type.text as android.text.Spanned
        // single() fails unless exactly one ClickableSpan covers the text. Calling onClick
        // directly fires the link without a touch event.
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java).single().onClick(type)
        val view = shadowOf(order).nextStartedActivity
        assertEquals("5003,5004", view.getStringExtra("orderIds"))
        // The captured intent, carrying orderIds, is reused to build the order list screen.
        val orders = start(ComplaintViewOrderActivity::class.java, view).findViewById<RecyclerView>(R.id.recycler)
        waitFor { orders.adapter!!.itemCount == 2 && orders.childCount == 2 }
        assertEquals("订单编号：DD202512100003", orders.getChildAt(0).findViewById<TextView>(R.id.number_tv).text.toString())

        // the staff-handled complaint (7004) is cancelled from its detail, which then closes
        val staff = start(ComplaintDetailActivity::class.java, Intent(app, ComplaintDetailActivity::class.java).putExtra("id", "7004"))
        val button = staff.findViewById<TextView>(R.id.button)
        waitFor { button.text.toString() == "取消投诉" }
        assertTrue(staff.findViewById<TextView>(R.id.complaint_state).text.contains("等待推广人员处理"))
        button.performClick()
        answerDialog(staff, "Cancel", R.id.right_tv)
        // Cancelling from the detail both sets state 4 on the server and finishes the activity.
        waitFor { state("7004") == 4 && staff.isFinishing }
    }

    @Test
    fun aRowTappedWhileTheListRefreshesOpensNothing() {
        val activity = Robolectric.buildActivity(ComplaintActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter!!.itemCount == 4 && recycler.childCount == 4 }
        // the list was read again and its rows are not laid out anew yet
        recycler.adapter!!.notifyDataSetChanged()
        recycler.getChildAt(0).performClick()
        // A null intent means the tap started no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
