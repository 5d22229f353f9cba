/*
 * Opens today's special price list as the seeded user and checks its two goods, a price text and
 * the cart count already in the seed. It then adds the second goods to the cart and opens its
 * detail. row lays the list out again on every call, so it reads views bound after the latest
 * data. The detail activity is built from the extras of the intent the list started, since that
 * intent is only recorded.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.coupon.dialog.AddShopCartDialog
import app.home.viewmodel.resetHomeState
import cn.shuxiangmendi.user.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Today's price: the special goods, add one to the cart (its count shows), open its detail. */
@RunWith(RobolectricTestRunner::class)
class TodayPriceActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @After
    fun resetState() = resetHomeState()

    @Test
    fun listAddToCartAndDetail() {
        loginSeedUser()
        val activity = Robolectric.buildActivity(TodayPriceActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // mDatas is the activity's list data; waiting on its size means the rows below are bound
        // with both goods.
        waitFor { activity.mDatas.size == 2 }
        fun row(i: Int): android.view.View { list.measure(0, 0); list.layout(0, 0, 1080, 3000); return list.getChildAt(i) }
        assertEquals("今日特价", activity.title)
        assertEquals(listOf("攀枝花芒果", "土豆"), (0..1).map { row(it).findViewById<TextView>(R.id.tvName).text.toString() })
        assertEquals("¥7.9/袋", row(1).findViewById<TextView>(R.id.tvPrice).text.toString())
        // the seed's cart holds one mango at today's price
        assertEquals("1", row(0).findViewById<TextView>(R.id.tvCartNum).text.toString())

        // The tvCart of the second row opens the add-to-cart dialog for 土豆.
        row(1).findViewById<TextView>(R.id.tvCart).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("addCart") as? AddShopCartDialog)?.view != null }
        (activity.supportFragmentManager.findFragmentByTag("addCart") as AddShopCartDialog).requireView().findViewById<TextView>(R.id.tvAddCart).performClick()
        // The cart row is keyed by activityId 3006, the same id the detail intent carries below.
        waitFor { TestServer.server.store().where("carts", "activityId", "3006").any { it.get("number").asInt == 1 } }
        waitFor { row(1).findViewById<TextView>(R.id.tvCartNum).text.toString() == "1" }

        row(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DaySpecialDetailActivity::class.java.name, started.component!!.className)
        assertEquals("3006", started.getStringExtra("id"))
        // Copying the started intent's extras gives the detail exactly the id the list sent.
        val detail = Robolectric.buildActivity(DaySpecialDetailActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), DaySpecialDetailActivity::class.java).putExtras(started)).setup().get()
        waitFor { detail.findViewById<TextView>(R.id.tvName).text == "土豆" }
        assertEquals("¥7.9/袋", detail.findViewById<TextView>(R.id.tvPrice).text.toString())
    }
}
