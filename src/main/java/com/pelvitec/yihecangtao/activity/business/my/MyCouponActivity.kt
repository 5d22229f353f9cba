/*
 * Shows a titled screen with a tab strip over a swipeable pager, where each page is a coupon list.
 * The tab list drives both sides. The pager adapter builds one CouponFragment per entry and passes
 * that entry's state string as its listMode. TabLayoutMediator labels each tab with the same
 * entry's name, so pages and titles stay in step. Views and the adapter are lazy, so they are
 * first resolved in onCreate after super.onCreate.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.adapter.province.CouponFragment
import app.base.BaseTitleActivity2
import app.feedback.TabModel
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MyCouponActivity : BaseTitleActivity2(R.layout.activity_my_coupon) {
    private val tabLayout: TabLayout by lazy { findViewById(R.id.tabs) }
    /**
     * The order here fixes the page order: position 0 uses "NO_USED" and position 1 uses
     * "TIMEOUT". Adding an entry adds both a tab and a page.
     */
    private val list: ArrayList<TabModel> by lazy {
        arrayListOf(
            TabModel(getString(R.string.coupon_tab_available), "NO_USED", ""),
            TabModel(getString(R.string.coupon_tab_not_used), "TIMEOUT", ""),
        )
    }
    private val pagerAdapter: FragmentStateAdapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                val tab = list[position]
                val couponFragment = CouponFragment()
                // listMode is set before the fragment is returned, so the fragment already knows
                // which list it shows when the pager adds it.
                couponFragment.listMode = tab.state
                return couponFragment
            }

            override fun getItemCount() = list.size

        }
    }
    private val pager: ViewPager2 by lazy { findViewById(R.id.pager) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.coupon_title)

        pager.adapter = pagerAdapter
        tabLayout.addOnTabSelectedListener(TabSelectedListener())
        // attach() links the tabs to the pager, so swiping moves the selected tab and tapping a
        // tab moves the page.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.text = list[position].name
        }.attach()


    }

    class TabSelectedListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {

        }

        override fun onTabReselected(tab: TabLayout.Tab?) {

        }

    }

}
