/*
 * Checks the my-coupons screen tab by tab in a ViewPager2. It covers the unused tab's order and
 * labels and the instruction dialog a restricted coupon opens. It also deletes an expired coupon
 * through a long press and its confirm dialog. Finally it checks that tapping an unused coupon
 * sets RESULT_OK on the activity. The page and row helpers wait for a tab's CouponFragment to load
 * its coupons and lay its list out before any row is read.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.adapter.province.CouponFragment
import app.coupon.dialog.CouponInstructionDialog
import app.coupon.dialog.HintDialogFragment
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** My coupons, unused and expired; a restricted coupon's instructions; an expired one deleted. */
@RunWith(RobolectricTestRunner::class)
class MyCouponActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private fun MyCouponActivity.page(mode: String): CouponFragment {
        // Waits for a fragment with the given listMode and a non-empty list. The lookup below
        // repeats the match without the non-empty check, which already held when the wait ended.
        waitFor { supportFragmentManager.fragments.any { it is CouponFragment && it.listMode == mode && it.couponList.isNotEmpty() } }
        return supportFragmentManager.fragments.first { it is CouponFragment && it.listMode == mode } as CouponFragment
    }

    private fun CouponFragment.row(i: Int): View {
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler)
        // Forced measure and layout so the row's view holder exists;
        // findViewHolderForAdapterPosition returns null for rows never laid out.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler.findViewHolderForAdapterPosition(i)!!.itemView
    }

    @Test
    fun listsInstructsAndDeletes() {
        MineFragmentTest.login()
        val activity = Robolectric.buildActivity(MyCouponActivity::class.java).setup().get()
        val unused = activity.page("NO_USED")
        // Coupon 6001 comes ahead of 5001 and 5002, so row 1 is 5001 and row 2 is 5002, the
        // restricted coupon used below.
        assertEquals(listOf(6001, 5001, 5002), unused.couponList.map { it.id })
        assertEquals("满99减10可用", unused.row(1).findViewById<TextView>(R.id.name_tv).text.toString())

        // the restricted coupon's type opens its instructions
        unused.row(2).findViewById<View>(R.id.type_tv).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("CouponIns") != null }
        val ins = activity.supportFragmentManager.findFragmentByTag("CouponIns") as CouponInstructionDialog
        assertEquals("蔬菜,水果", ins.requireView().findViewById<TextView>(R.id.content).text.toString())
        ins.requireView().findViewById<View>(R.id.close_bt).performClick()

        // expired: a long press asks, and the sure button deletes it on the server
        activity.findViewById<ViewPager2>(R.id.pager).currentItem = 1
        // Setting pager item 1 shows the TIMEOUT tab; page then waits until that fragment's
        // coupons have loaded.
        val expired = activity.page("TIMEOUT")
        assertEquals(2, expired.couponList.size)
        expired.row(0).performLongClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("CommonDialog")?.view != null }
        (activity.supportFragmentManager.findFragmentByTag("CommonDialog") as HintDialogFragment)
            .requireView().findViewById<View>(R.id.right_tv).performClick()
        // The expired list goes from 2 coupons to 1, and 5003 is the one removed from the server
        // store.
        waitFor { expired.couponList.size == 1 }
        assertNull(TestServer.server.store().byId("userCoupons", "5003"))

        // tapping an unused coupon goes back to use it
        activity.findViewById<ViewPager2>(R.id.pager).currentItem = 0
        unused.row(0).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}
