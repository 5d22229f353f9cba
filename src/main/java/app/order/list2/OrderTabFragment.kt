/*
 * Shows the order home screen: a title bar over a ViewPager2 of OrderListFragment pages, one per
 * order status, linked to a TabLayout by TabLayoutMediator. Each tab uses a custom text view whose
 * size and color change on selection. The second tab's label carries a pending-payment count held
 * in waitPayCount, which updateBadges rewrites. initView sets the lateinit views that onResume and
 * updateBadges read, so it must run before them.
 */
package app.order.list2

import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base2.BaseFragment
import app.feedback.TabModel
import app.helper.setInvisible
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.pelvitec.yihecangtao.activity.model.OrderListModel

/**
 * 订单主页：标题栏 + 按订单状态分页的 Tab。
 */
class OrderTabFragment : BaseFragment(R.layout.fragment_order_tab), OrderListCallback {

    /**
     * Last pending-payment count; 0 means no suffix, and the mediator reads it when it builds tab
     * views.
     */
    private var waitPayCount: Int = 0

    /**
     * Lazy because getString needs the fragment attached; list order fixes tab positions, and the
     * badge code expects WAIT_PAY at index 1.
     */
    private val items by lazy {
        arrayListOf(
            TabModel(getString(R.string.all_txt), "", ""),
            TabModel(getString(R.string.order_state_unpaid), "WAIT_PAY", ""),
            TabModel(getString(R.string.order_state_prepare), "IN_STOCK", ""),
            TabModel(getString(R.string.order_state_wait_send), "WAIT_DELIVERY", ""),
            TabModel(getString(R.string.order_state_sending), "IN_DELIVERY", ""),
            TabModel(getString(R.string.order_state_wait_reception), "WAIT_CONFIRM_RECEIPT", ""),
            TabModel(getString(R.string.order_state_finished), "COMPLETED", ""),
            TabModel(getString(R.string.order_state_cancel), "CANCELLED", "")
        )
    }

    private lateinit var pager: ViewPager2
    private lateinit var titleLayout: View
    private lateinit var tabLayout: TabLayout

    // 每个订单状态对应一页 OrderListFragment
    private val adapter by lazy {
        object : FragmentStateAdapter(this) {
            /**
             * Each page gets its status from the items entry at the same position before the
             * fragment is used.
             */
            override fun createFragment(position: Int): Fragment = OrderListFragment().apply {
                status = items[position].state
            }

            override fun getItemCount(): Int = items.size
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.setBarToggled().setStatusAlpha(true).setNavigationBarDarkFontEnabled(true).apply {
            setNavigationBarView(titleLayout).clearBarHide()
        }
    }

    override fun loadData() {}

    override fun initView(view: View) {
        setInvisible(view.findViewById(R.id.tvLeft))
        view.findViewById<AppCompatTextView>(R.id.tvTitle).text = getString(R.string.order_title)
        titleLayout = view.findViewById(R.id.title_bar)
        tabLayout = view.findViewById(R.id.tabs)
        pager = view.findViewById(R.id.pager)
        pager.adapter = adapter
        // A selected tab grows to 16 and turns orange; unselecting restores the 14 and 333333
        // style the mediator gives new tabs.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                (tab?.customView as? AppCompatTextView)?.apply {
                    textSize = 16f
                    setTextColor(getColorInt(R.color.color_FE6B00))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                (tab?.customView as? AppCompatTextView)?.apply {
                    textSize = 14f
                    setTextColor(getColorInt(R.color.color_333333))
                }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        TabLayoutMediator(
            tabLayout, pager
        ) { tab, pos ->
            val tabView = layoutInflater.inflate(R.layout.view_normal_text, tabLayout, false)
            (tabView as? AppCompatTextView)?.apply {
                textSize = 14f
                setTextColor(getColorInt(R.color.color_333333))
                gravity = Gravity.CENTER
                // The inner if is the right operand of +. With waitPayCount 3, tab 1 reads its
                // name plus "(3)"; with 0, it reads just the name.
                text = if (pos == 1) items[pos].name + if (waitPayCount == 0) "" else "(${waitPayCount})"
                else items[pos].name
            }
            tab.customView = tabView
        }.attach()
    }

    /** 更新「待支付」Tab 的数量文案。 */
    override fun updateBadges(model: OrderListModel?) {
        // A null model or waitPayNum resets the count to 0 and drops the suffix. The current tab
        // view is rewritten directly, and waitPayCount is kept for labels the mediator builds
        // later.
        waitPayCount = model?.waitPayNum ?: 0
        (tabLayout.getTabAt(1)?.customView as AppCompatTextView)
            ?.text = items[1].name + if (waitPayCount == 0) "" else "(${waitPayCount})"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
