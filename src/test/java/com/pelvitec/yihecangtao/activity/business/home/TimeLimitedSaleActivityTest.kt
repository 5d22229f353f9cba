/*
 * Checks the flash sale screen against the seed's three eight-hour slots, each with a 菜籽油 sale
 * numbered 3003 to 3005. The running slot is computed from the current hour, so the expected tab
 * text, sale id and reminder id all move with the clock. page waits for the resumed slot fragment
 * and its data, then lays out the list. It is called again after switching tabs so that the later
 * slot's fragment is used. A separate test opens the detail of sale 3004 directly.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.coupon.dialog.AddShopCartDialog
import app.goods.fragment.TimeLimitedSaleGoodsFragment
import app.home.viewmodel.resetHomeState
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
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
import java.time.LocalTime

/** The flash sale: slots (the running one first), buy in the running slot, reminders in a later one, the detail. */
@RunWith(RobolectricTestRunner::class)
class TimeLimitedSaleActivityTest {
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
     * Returns the resumed slot fragment with its laid-out list; a ViewPager also keeps
     * neighbouring pages' fragments in the manager, so only the resumed one is picked.
     */
    private fun TimeLimitedSaleActivity.page(): Pair<TimeLimitedSaleGoodsFragment, RecyclerView> {
        waitFor { supportFragmentManager.fragments.any { it is TimeLimitedSaleGoodsFragment && it.isResumed } }
        val f = supportFragmentManager.fragments.first { it is TimeLimitedSaleGoodsFragment && it.isResumed } as TimeLimitedSaleGoodsFragment
        val list = f.requireView().findViewById<RecyclerView>(R.id.rvList)
        // mDatas is waited on, so the rows read below hold the loaded sale rather than an empty
        // list.
        waitFor { f.mDatas.isNotEmpty() }
        list.measure(0, 0); list.layout(0, 0, 1080, 3000)
        return f to list
    }

    @Test
    fun slotsBuyRemindAndDetail() {
        loginSeedUser()
        val store = TestServer.server.store()
        // the seed's slots are 0-8, 8-16 and 16-24 o'clock, each with a flash sale of 菜籽油 (3003, 3004, 3005)
        val slot = LocalTime.now().hour / 8
        val activity = Robolectric.buildActivity(TimeLimitedSaleActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.mTabLayout)
        waitFor { tabs.tabCount == 3 }
        // The running slot must be the first tab, named by its start hour: slot 1 formats as
        // 08:00.
        assertEquals(String.format("%02d:00", slot * 8), tabs.getTabAt(0)!!.text)
        assertEquals("抢购中", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tvSubContent).text)
        assertEquals("即将开始", tabs.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tvSubContent).text)

        // the running slot: buy
        val (running, list) = activity.page()
        val row = list.getChildAt(0)
        assertEquals("菜籽油", row.findViewById<TextView>(R.id.tvName).text)
        assertEquals("¥59/桶", row.findViewById<TextView>(R.id.tvPrice).text)
        // The rlState area of a running-sale row opens the add-to-cart dialog, which lives in the
        // fragment's child manager.
        row.findViewById<android.view.View>(R.id.rlState).performClick()
        waitFor { (running.childFragmentManager.findFragmentByTag("addCart") as? AddShopCartDialog)?.view != null }
        (running.childFragmentManager.findFragmentByTag("addCart") as AddShopCartDialog).requireView().findViewById<TextView>(R.id.tvAddCart).performClick()
        // 3003 plus the slot: 3003 for 0-8, 3004 for 8-16 and 3005 for 16-24 o'clock.
        val runningId = (3003 + slot).toString()
        waitFor { store.where("carts", "activityId", runningId).any { it.get("number").asInt == 1 } }

        // the detail of a flash-sale goods
        row.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(TimeLimitGoodsDetailActivity::class.java.name, started.component!!.className)
        assertEquals(runningId, started.getStringExtra("id"))

        // a later slot: remind me, then cancel
        activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        val (_, later) = activity.page()
        // The next slot wraps after the last: at 20:00 the slot is 2, and (2 + 1) % 3 = 0 gives
        // 3003.
        val laterId = (3003 + (slot + 1) % 3).toString()
        val notice = later.getChildAt(0).findViewById<TextView>(R.id.tvNotice)
        assertEquals("提醒我", notice.text)
        notice.performClick()
        waitFor { store.where("scrambleReminds", "activityId", laterId).size == 1 }
        // The label is read from the current first child, not the saved notice view, because the
        // row may be rebound after the remind.
        waitFor { later.getChildAt(0).findViewById<TextView>(R.id.tvNotice).text == "取消提醒" }
        later.getChildAt(0).findViewById<TextView>(R.id.tvNotice).performClick()
        // Cancelling must remove the single reminder record from the store.
        waitFor { store.where("scrambleReminds", "activityId", laterId).isEmpty() }
    }

    @Test
    fun detailShowsTheFlashSalePrice() {
        val intent = Intent(RuntimeEnvironment.getApplication(), TimeLimitGoodsDetailActivity::class.java).putExtra("id", "3004")
        val activity = Robolectric.buildActivity(TimeLimitGoodsDetailActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.tvName).text == "菜籽油" }
        assertEquals("¥59/桶", activity.findViewById<TextView>(R.id.tvPrice).text.toString())
    }
}
