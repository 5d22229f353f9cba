/*
 * Tests the search screen, whose single list shows records (hot words, plus history once there is
 * some) while the box is empty, and goods results after a search. The first test runs through the
 * hot words, a search for 土, and adding the result to the cart, where the row count and the cart
 * badge update. It then opens the detail and deletes the history. The second test toggles the box
 * before the hot words arrive and checks they are shown once. Every list read goes through texts,
 * which lays the list out first.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coupon.dialog.AddShopCartDialog
import app.home.viewmodel.resetHomeState
import cn.shuxiangmendi.user.R
import com.google.android.material.badge.BadgeDrawable
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Search: hot words, results, add to cart (count and cart badge), history, open a result. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @After
    fun resetState() = resetHomeState()

    /**
     * Lays the list out at 1080 by 5000 pixels so the RecyclerView creates its child views, then
     * collects the text of the given view id from each row; rows without that view are skipped.
     */
    private fun RecyclerView.texts(id: Int): List<String> {
        measure(0, 0); layout(0, 0, 1080, 5000)
        return (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
    }

    @Test
    fun hotWordsResultsCartAndHistory() {
        loginSeedUser()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Four items: the 热门搜索 header and three hot words.
        waitFor { list.adapter?.itemCount == 4 }
        assertEquals(listOf("热门搜索", "芒果", "土豆", "油"), list.texts(R.id.tvContent))

        val box = activity.findViewById<EditText>(R.id.etSearch)
        box.setText("土")
        // Firing the search IME action runs the search as the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { list.texts(R.id.tvName) == listOf("土豆") }
        list.getChildAt(0).findViewById<TextView>(R.id.tvCart).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("addCart") as? AddShopCartDialog)?.view != null }
        (activity.supportFragmentManager.findFragmentByTag("addCart") as AddShopCartDialog).requireView().findViewById<TextView>(R.id.tvAddCart).performClick()
        // The server store is checked for goods 2002 with number 1 before the row's own count, so
        // the UI check follows a confirmed add.
        waitFor { TestServer.server.store().where("carts", "goodsId", "2002").any { it.get("number").asInt == 1 } }
        waitFor { list.texts(R.id.tvCartNum) == listOf("1") }
        // the seed's cart held 上海青, 攀枝花芒果 and 小白菜: now 4 goods
        val cart = activity.findViewById<TextView>(R.id.tvCart)
        // The badge drawable is kept in the cart view's tag under view_badge_id; three seeded
        // goods plus 土豆 gives 4.
        waitFor { (cart.getTag(R.id.view_badge_id) as? BadgeDrawable)?.number == 4 }

        list.getChildAt(0).performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so each started activity is
        // read only once.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, started.component!!.className)
        assertEquals("2002", started.getStringExtra("id"))

        // an empty box shows the records again, the search in the history
        box.setText("")
        // Six items: the history header with 土, then the hot-word header with its three words.
        waitFor { list.adapter?.itemCount == 6 }
        assertEquals(listOf("历史搜索", "土", "热门搜索", "芒果", "土豆", "油"), list.texts(R.id.tvContent))
        // Deleting from the first row, the history header, should remove the history and leave the
        // four hot-word items.
        list.getChildAt(0).findViewById<TextView>(R.id.tvDelete).performClick()
        waitFor { list.adapter?.itemCount == 4 }
    }

    /** The records shown twice before the hot words arrive: the hot words once. */
    @Test
    fun hotWordsOnceWhenRecordsShowAgain() {
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Two type-and-clear rounds make the records show twice before the hot-word response is
        // in.
        activity.findViewById<EditText>(R.id.etSearch).apply { repeat(2) { setText("x"); setText("") } }
        waitFor { list.adapter?.itemCount == 4 }
        // About one second of idling the main looper lets any late response land; four items with
        // the words once show they were not added twice.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        assertEquals(listOf("热门搜索", "芒果", "土豆", "油"), list.texts(R.id.tvContent))
    }
}
