/*
 * Pages through guide images in a ViewPager2, with one GuidePageFragment per id, and only the last
 * page gets its enter button shown, wired to call.
 */
package app.location.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R

class GuideFragment(ids: Array<Int>, call: () -> Unit) : BaseFragment(R.layout.fragment_guide_page) {

    private val adapter by lazy {
        object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return ids.size
            }

            override fun createFragment(position: Int): Fragment {
                // With three ids, only position 2 equals lastIndex and shows the enter button.
                return GuidePageFragment(ids[position], position == ids.lastIndex, call)
            }
        }
    }
    private var pager: ViewPager2? = null

    override fun initView(view: View) {
        // The layout root must itself be the ViewPager2, or this cast throws.
        pager = view as ViewPager2?
        pager?.adapter = adapter
        // Keeps up to three pages on each side of the current one alive.
        pager?.offscreenPageLimit = 3
    }

    override fun loadData() {
        // Nothing to load
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
