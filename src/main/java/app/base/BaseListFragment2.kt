/*
 * Pages a list loaded by the subclass through pull-to-refresh and load-more on a smart refresh
 * layout. loadData sets up the refresh layout and RecyclerView with the subclass's adapter and
 * registers this fragment as both listeners. onRefresh and onLoadMore adjust the shared pageNo and
 * then call requestData. The subclass is expected to hand the result to setListData, which
 * replaces or extends dataList and ends the refresh or load-more state.
 */
package app.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.velviren.core.utils.tri.refresh.ZMSmartRefreshLayout
import androidx.annotation.DrawableRes

/**
 * @Description: 列表通用Fragment
 */
abstract class BaseListFragment2<T> : BaseFragment(R.layout.fragment_common_list),
    OnLoadMoreListener, OnRefreshListener {

    /**
     * These look up the current view on each read, so they are null until the view has been created.
     */
    val refreshLayout get() = view?.findViewById<ZMSmartRefreshLayout>(R.id.mRefreshLayout)
    val recyclerView get() = view?.findViewById<RecyclerView>(R.id.rvList)

    /**
     * Page 1 is the one that replaces the list contents; any higher page appends to it.
     */
    var pageNo: Int = 1
    private val dataList: ArrayList<T> = ArrayList()
    val mDatas get() = dataList

    abstract val adapter: RecyclerView.Adapter<BaseViewHolder>?
    open fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext())
    open fun isRefreshEnabled(): Boolean = true
    open fun isLoadMoreEnabled(): Boolean = true
    abstract fun requestData()

    override fun initView(view: View) {}

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The page number is set before requestData because requestData takes no arguments and
        // must read it from pageNo.
        pageNo = 1
        requestData()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: after page 2 is shown, pulling up sets pageNo to 3 before the request. If page
        // 3 comes back empty, setListData lowers it back to 2, so the next pull asks for 3 again.
        pageNo++
        requestData()
    }

    /**
     * Each access looks the view up again, and every step is skipped quietly if the view is gone.
     */
    override fun loadData() {
        refreshLayout?.setEnableRefresh(isRefreshEnabled())
        refreshLayout?.setEnableLoadMore(isLoadMoreEnabled())
        refreshLayout?.setOnLoadMoreListener(this)
        refreshLayout?.setOnRefreshListener(this)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = createLayoutManager()
        recyclerView?.adapter = adapter
    }

    /**
     * 显示列表数据
     */
    fun setListData(list: List<T>?) {
        // Clearing here rather than in onRefresh keeps the old rows on screen until the new first
        // page arrives.
        if (pageNo == 1) {
            dataList.clear()
        }
        refreshLayout?.finishRefresh()
        // A null or empty first page leaves the list empty and still marks that there is no more
        // data.
        if (list.isNullOrEmpty()) {
            if (pageNo > 1) {
                pageNo--
            }
            refreshLayout?.finishLoadMoreWithNoMoreData() // 最后数据加载完数据
        } else {
            dataList.addAll(list)
            refreshLayout?.finishLoadMore() // 恢复加载状态
        }
        // A full refresh is used because rows may have been both cleared and appended in one call.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 设置空布局
     */
    fun setEmptyView(text: String = "", @DrawableRes topDrawable: Int = 0) {
        // Only a BaseQuickAdapter gets the empty view; with any other adapter this call does
        // nothing.
        if (adapter is BaseQuickAdapter<*, *>) {
            val emptyView =
                layoutInflater.inflate(R.layout.view_empty, recyclerView, false)
            val textView = emptyView.findViewById<TextView>(R.id.empty_text)
            textView.text = text
            // A topDrawable of 0 sets no drawable above the text.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, topDrawable, 0, 0)
            (adapter as BaseQuickAdapter<*, *>).setEmptyView(emptyView)
        }
    }

    fun getDataList(): ArrayList<T> = dataList

}
