/*
 * Implements a paged, pull-to-refresh list screen as an activity built on BaseTitleActivity2 with
 * a fixed list layout. Refresh resets the page to 1 and load-more increments it. Both then call
 * the subclass's requestData, which must hand its result back through onDataLoaded. That method
 * merges the result into the shared dataList, settles the refresh layout's state and redraws the
 * adapter. Subclasses supply the adapter and may override the layout manager and the refresh or
 * load-more switches, which are applied in onCreate.
 */
package app.base

import android.os.Bundle
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.velviren.core.utils.tri.refresh.ZMSmartRefreshLayout

abstract class BaseListFragment<T> : BaseTitleActivity2(R.layout.fragment_common_list), OnLoadMoreListener, OnRefreshListener {

    /**
     * Both views are looked up lazily and may be null, so every use goes through a safe call and
     * is skipped when the layout lacks the id.
     */
    val refreshLayout: ZMSmartRefreshLayout? by lazy { findViewById<ZMSmartRefreshLayout>(R.id.mRefreshLayout) }
    val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView>(R.id.rvList) }
    val dataList = arrayListOf<T>()
    val mDatas get() = dataList
    /**
     * The 1-based page number of the most recent request; requestData reads it to know which page
     * to fetch.
     */
    var page: Int = 1

    abstract val mAdapter: RecyclerView.Adapter<BaseViewHolder>?
    val adapter get() = mAdapter

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        loadData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        loadData()
    }

    abstract fun requestData()
    fun loadData() = requestData()

    /**
     * When page is 1, the list is replaced. For later pages, an empty or null result rolls page
     * back and marks the end of the data. For example, if load-more moves page from 2 to 3 and the
     * result is empty, page returns to 2, so a later load-more asks for page 3 again. An empty
     * first page leaves the list cleared and page at 1.
     */
    fun onDataLoaded(list: List<T>?) {
        if (page == 1) {
            dataList.clear()
        }
        refreshLayout?.finishRefresh()
        if (list.isNullOrEmpty()) {
            if (page > 1) {
                page--
            }
            refreshLayout?.finishLoadMoreWithNoMoreData()
        } else {
            dataList.addAll(list)
            refreshLayout?.finishLoadMore()
        }
        adapter?.notifyDataSetChanged()
    }

    open fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(this)
    }

    fun setEmptyView(
        text: String = "",
        @DrawableRes idResId: Int = 0
    ) {
        // The empty view is attached only when the adapter is a BaseQuickAdapter; any other
        // adapter type silently gets no empty view.
        if (adapter is BaseQuickAdapter<*, *>) {
            val emptyView = layoutInflater.inflate(R.layout.view_empty, recyclerView, false)
            val tvHint = emptyView.findViewById<TextView>(R.id.empty_text)
            tvHint.text = text
            // Places the drawable above the text. An id of 0 means no drawable.
            tvHint.setCompoundDrawablesWithIntrinsicBounds(0, idResId, 0, 0)
            (adapter as BaseQuickAdapter<*, *>).setEmptyView(emptyView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The enable flags come from the overridable hooks. The listeners must be wired here, or
        // refresh and load-more gestures never reach loadData.
        refreshLayout?.apply {
            setEnableLoadMore(isLoadMoreEnabled())
            setEnableRefresh(isRefreshEnabled())
            setOnLoadMoreListener(this@BaseListFragment)
            setOnRefreshListener(this@BaseListFragment)
        }
        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = createLayoutManager()
            // Assigns the subclass's adapter, which must already exist when onCreate runs, because
            // it is read only once here.
            adapter = this@BaseListFragment.adapter
        }
    }

    open fun isRefreshEnabled(): Boolean = true

    open fun enableLoadMore(): Boolean = true
    fun isLoadMoreEnabled(): Boolean = enableLoadMore()

}
