/*
 * Drives the frequently-bought list screen against the in-process test server. The test logs in
 * through the real login API and converter. It then builds the screen and checks the slogan tip,
 * the cart badge, a swipe-to-delete, adding a goods to the cart and opening a detail, reading back
 * both the views and the server's store at each step. The screen controller is kept in a field so
 * that the @After method can destroy it and log out after the test. The server is set up once for
 * the whole class.
 */
package com.pelvitec.yihecangtao.activity.business.classify

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import cn.shuxiangmendi.user.R
import com.google.android.material.badge.BadgeDrawable
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.velviren.core.widget.SwipeItemLayout
import host.TestServer
import host.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The frequently-bought list: slogan tip, cart badge, swipe and delete a row, add to cart, open detail. */
@RunWith(RobolectricTestRunner::class)
class ClassifyDetailedListActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * The test must assign this before it ends, because close reads it and a lateinit property
     * throws if it is read while unassigned.
     */
    private lateinit var screen: ActivityController<ClassifyDetailedListActivity>

    // the screen's LiveData observers go with it, and the session with the logout
    @After
    fun close() {
        screen.destroy()
        App.app.logout()
    }

    @Test
    fun tipDeleteAddToCartAndDetail() {
        // runBlocking holds the test thread until the suspending login call returns. The body
        // becomes a UserModel through an anonymous ZMResponseConverter subclass, and data!! fails
        // the test at once if no user comes back.
        val user = runBlocking {
            val body = ApiRepository.instance.coroutinesPostQuery("rest/user/login",
                mapOf("phone" to "13800000001", "password" to "d68e90776b7859116da6eb9f673192b2", "type" to "PHONE_PASSWORD_LOGIN"))
            object : ZMResponseConverter<UserModel>(body) {}.invoke(body).data!!
        }
        // After prepareLogin, the wait holds the test until GlobalState.isEnabled turns true, so
        // the screen is built only on a ready session.
        App.app.prepareLogin(user)
        waitFor { GlobalState.isEnabled }

        screen = Robolectric.buildActivity(ClassifyDetailedListActivity::class.java).setup()
        val list = screen.get()
        val store = TestServer.server.store()
        val left = list.findViewById<RecyclerView>(R.id.rvLeft)
        val right = list.findViewById<RecyclerView>(R.id.rvRight)
        // The adapters fill asynchronously, and findViewHolderForAdapterPosition returns null for
        // a position not yet laid out, so each lookup waits for its holder first.
        fun row(i: Int): View {
            waitFor { right.findViewHolderForAdapterPosition(i) != null }
            return right.findViewHolderForAdapterPosition(i)!!.itemView
        }

        // Rows are read only after both lists are filled: three goods on the right and three
        // entries on the left.
        waitFor { right.adapter!!.itemCount == 3 && left.adapter!!.itemCount == 3 }
        assertEquals(listOf("上海青", "土豆", "攀枝花芒果"), (0 until 3).map { row(it).findViewById<TextView>(R.id.tvName).text.toString() })

        // the cart badge in the title follows the cart count
        App.app.getCartCount()
        // The badge is kept as a tag on the title's right view, and the cast fails if none was
        // attached.
        val badge = list.rightView.getTag(R.id.view_badge_id) as BadgeDrawable
        waitFor { badge.number == 3 }

        // the slogan tip shows until it is closed, and the server keeps it closed
        val tips = list.findViewById<View>(R.id.flTips)
        waitFor { tips.visibility == View.VISIBLE }
        list.findViewById<View>(R.id.tvClose).performClick()
        waitFor { tips.visibility == View.GONE }
        assertTrue(store.byId("users", "1001").get("classifyListTipClosed").asBoolean)

        // a swipe to the left opens the row's delete button; deleting the only goods of a
        // sub-category drops the row and the sub-category
        val y = row(1).top + row(1).height / 2f
        // With width w, the x position runs w-5, w-40, 5 and lifts at 5, all on the row's vertical
        // centre y with times of 0.
        val w = right.width.toFloat()
        listOf(MotionEvent.ACTION_DOWN to w - 5, MotionEvent.ACTION_MOVE to w - 40, MotionEvent.ACTION_MOVE to 5f, MotionEvent.ACTION_UP to 5f)
            .forEach { (action, x) -> right.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)) }
        assertTrue((row(1) as SwipeItemLayout).isOpen)
        row(1).findViewById<View>(R.id.tv_delete).performClick()
        // Goods 5002 was the only one of its sub-category, so both lists shrink from 3 to 2.
        waitFor { right.adapter!!.itemCount == 2 && left.adapter!!.itemCount == 2 }
        assertNull(store.byId("boughtGoods", "5002"))

        // add the mango (plain, not its promotion) to the cart
        row(1).findViewById<View>(R.id.tvCart).performClick()
        // The dialog's view exists only once it has been shown, hence the wait before clicking
        // inside it.
        waitFor { list.supportFragmentManager.findFragmentByTag("addCart")?.view != null }
        (list.supportFragmentManager.findFragmentByTag("addCart") as DialogFragment)
            .requireView().findViewById<View>(R.id.tvAddCart).performClick()
        // After the deletion the mango sits at position 1. Exactly one cart row for goods 2004
        // without an activityId means the plain goods was added once.
        waitFor { store.where("carts") { it.get("goodsId").asString == "2004" && !it.has("activityId") }.size == 1 }

        // Row 0 is still 上海青, goods 2001, and its goods area starts the detail screen with the id
        // as a String extra.
        row(0).findViewById<View>(R.id.rlGoods).performClick()
        val detail = shadowOf(list).nextStartedActivity
        assertEquals("com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity", detail.component!!.className)
        assertEquals("2001", detail.getStringExtra("id"))
    }
}
