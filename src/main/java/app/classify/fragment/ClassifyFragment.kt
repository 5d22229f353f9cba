/*
 * Loads the first-level classification list each time the fragment resumes and shows each entry as
 * a pager page with a matching tab. The same list also feeds a three-column grid in a dismissible
 * overlay, which lets the user jump to any page. `loadGoodsClassify` refills `classifyList` in
 * place and notifies the pager. The grid is only refreshed when the overlay opens. `loadData`
 * wires the title-bar buttons, the overlay and both adapters.
 */
package app.classify.fragment

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.ApiRepository
import app.base.BaseListAdapter
import app.base2.BaseActivity
import app.base2.BaseFragment
import app.core.AppHolder
import app.helper.ZMResponseConverter
import app.helper.runInFragmentLifeCycle
import app.helper.setGone
import app.helper.setSelected
import app.helper.setVisible
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.business.classify.ClassifyDetailedListActivity
import com.pelvitec.yihecangtao.activity.business.home.SearchActivity
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import com.velviren.core.network.ZMResponse
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ClassifyFragment : BaseFragment(R.layout.fragment_classify) {
    /**
     * Shared backing data: the pager adapter reads it on every call and the grid adapter is built
     * from it, so it is cleared and refilled in place rather than replaced.
     */
    private val classifyList: ArrayList<ClassifyDetailResp> = arrayListOf()
    /**
     * Each of these getters looks the view up again through `requireView()` on every access, so
     * any use before the view exists or after it is destroyed throws.
     */
    private val titleLayout get() = requireView().findViewById<View>(R.id.titleLayout)
    private val tvClassifyList get() = requireView().findViewById<View>(R.id.tvClassifyList)
    private val tvSearch get() = requireView().findViewById<View>(R.id.tvSearch)
    private val tvShowAllClassify get() = requireView().findViewById<View>(R.id.tvShowAllClassify)
    private val tvClose get() = requireView().findViewById<View>(R.id.tvClose)
    private val rlAllClassify get() = requireView().findViewById<View>(R.id.rlAllClassify)
    private val rvClassify get() = requireView().findViewById<RecyclerView>(R.id.rvClassify)
    private val mViewPager get() = requireView().findViewById<ViewPager>(R.id.mViewPager)
    private val mTabLayout get() = requireView().findViewById<TabLayout>(R.id.mTabLayout)

    /**
     * Lazy, so one adapter instance serves both the refresh in `loadGoodsClassify` and the binding
     * in `loadData`, whichever runs first. With this behaviour flag only the visible page fragment
     * is moved to the resumed state.
     */
    private val pagerAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount(): Int {
                return classifyList.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return classifyList[position].classifyName
            }

            override fun getItem(position: Int): Fragment {
                return ClassifyGoodsFragment.newInstance(classifyList[position])
            }
        }
    }

    /**
     * Runs on every resume, so returning to this screen re-fetches the classifications and
     * rebuilds the pages.
     */
    override fun onResume() {
        super.onResume()
        loadGoodsClassify()
    }

    private fun loadGoodsClassify() {
        runInFragmentLifeCycle {
            // Any exception from the request or the parse becomes a failed `ZMResponse` with code
            // 110 and a message chosen by exception type, so a single `success` check handles both
            // paths.
            val zmResponse = try {
                val responseBody = ApiRepository.instance.request("rest/classify/firstLevel")
                withContext(Dispatchers.IO) { object : ZMResponseConverter<List<ClassifyDetailResp>>() {}.invoke(responseBody) }
            } catch (e: Throwable) {
                e.printStackTrace()
                ZMResponse(when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }, 110, null)
            }
            // On failure the previous list and pages stay as they were. On success with null data
            // the list ends up empty and the pager shows no pages.
            if (zmResponse.success) {
                classifyList.clear()
                zmResponse.data?.let { classifyList.addAll(it) }
                // Only the pager is notified here. The grid picks up new data when the overlay is
                // opened.
                pagerAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initView(view: View) {
    }

    override fun loadData() {
        viewModel.setBarToggled()
                .setNavigationBarView(titleLayout)
                .setStatusAlpha(true)
                .clearBarHide()

        // While the overlay is open, this button only closes it. Otherwise it opens the detailed
        // list, but only after the login check reports a logged-in user.
        tvClassifyList.setOnClickListener {
            if (rlAllClassify.visibility == View.VISIBLE) {
                rlAllClassify.setGone()
            } else {
                AppHolder.getApp().checkLogin(activity as BaseActivity) { logined ->
                    if (logined)
                        activity?.let { startActivity(Intent(it, ClassifyDetailedListActivity::class.java)) }
                }
            }
        }
        tvSearch.setOnClickListener {
            if (rlAllClassify.visibility == View.VISIBLE) {
                rlAllClassify.setGone()
            } else {
                activity?.let { startActivity(Intent(it, SearchActivity::class.java)) }
            }
        }
        // Refreshes the grid before showing it, so the highlighted cell matches the pager's
        // current page.
        tvShowAllClassify.setOnClickListener {
            rvClassify.adapter?.notifyDataSetChanged()
            rlAllClassify.setVisible()
        }
        tvClose.setOnClickListener { rlAllClassify.setGone() }
        rlAllClassify.setOnClickListener { rlAllClassify.setGone() }
        rvClassify.also {
            it.layoutManager = GridLayoutManager(context, 3)
        }
        rvClassify.setHasFixedSize(true)


        rvClassify.adapter = object : BaseListAdapter<ClassifyDetailResp>(R.layout.item_grid_classify_type, classifyList) {
            override fun convert(holder: BaseViewHolder, item: ClassifyDetailResp) {
                // An item is highlighted when its position equals the pager's current page index.
                holder.setText(R.id.tvContent, item.classifyName)
                        .setSelected(R.id.tvContent, holder.adapterPosition == mViewPager.currentItem)
            }
        }.apply {
            // Tapping a grid cell switches the pager to the same index and closes the overlay.
            setOnItemClickListener { _, _, position ->
                mViewPager.currentItem = position
                rlAllClassify.setGone()
            }
        }

        mViewPager.adapter = pagerAdapter
        // The tabs take their titles from `getPageTitle`, which is each entry's `classifyName`.
        mTabLayout.setupWithViewPager(mViewPager)
    }
}
