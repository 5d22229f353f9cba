/*
 * Drives page-numbered loading for a vertical RecyclerView inside a SmartRefreshLayout.
 * Pull-to-refresh and load-more set requestPage and call the subclass's loadPage. The subclass
 * must later call onPageLoaded with the result, which updates items, ends the refresh or load-more
 * state, notifies the adapter and shows or hides emptyView. currentPage only moves inside
 * onPageLoaded, so it reflects the last page answered, while requestPage is the one in flight.
 */
package app.form

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter

abstract class PagedListController<T>(
    val recyclerView: RecyclerView,
    val refreshLayout: SmartRefreshLayout,
    val emptyView: View? = null,
    val items: ArrayList<T>,
    val pageSize: Int = 10
) {

    /**
     * Pages are 1-based, and a requestPage of 1 always makes onPageLoaded treat the result as a
     * refresh that replaces items.
     */
    var currentPage = 1
        private set
    var requestPage = 1
        private set

    init {
        val layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        setupRefreshLayout()
    }

    private fun setupRefreshLayout() {
        with(refreshLayout) {
            setHeaderTriggerRate(0.5f)
            setReboundDuration(200)
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setEnableOverScrollBounce(true)

            setRefreshHeader(MaterialHeader(context))

            setFooterTriggerRate(1.0f)
            setFooterMaxDragRate(1.0f)

            setOnRefreshListener {
                requestPage = 1
                loadPage(requestPage, pageSize)
            }

            setOnLoadMoreListener {
                // Load-more asks for the page after the last one answered; for example,
                // currentPage 2 requests page 3.
                requestPage = currentPage + 1
                loadPage(requestPage, pageSize)
            }
        }
    }

    abstract fun loadPage(page: Int, limit: Int)

    fun disableRefresh() {
        refreshLayout.setEnableRefresh(false)
    }

    fun disableLoadMore() {
        refreshLayout.setEnableLoadMore(false)
    }

    fun enableRefresh() {
        refreshLayout.setEnableRefresh(true)
    }

    fun enableLoadMore() {
        refreshLayout.setEnableLoadMore(true)
    }

    /**
     * Must follow a loadPage call, so that requestPage tells whether list replaces or extends
     * items; the caller's items list is changed in place.
     */
    fun onPageLoaded(list: List<T>?) {
        // A null refresh result keeps the old items and takes the finishRefresh() branch.
        if (requestPage == 1) { // 刷新
            // do refresh
            list?.let {
                Log.d("Page", " On Refresh Success ! ${list.size}")
                items.clear()
                items.addAll(it)
            }

            // judge state
            list?.let {
                // A short page means the end was reached. With 10 per page, 4 results end the
                // refresh with no more data, unless the footer is a BallPulseFooter.
                if (it.size < pageSize) {
                    if (refreshLayout.refreshFooter is BallPulseFooter) {
                        refreshLayout.finishRefresh()
                    } else {
                        refreshLayout.finishRefreshWithNoMoreData()
                    }
                } else {
                    refreshLayout.finishRefresh()
                }
            } ?: refreshLayout.finishRefresh()

            currentPage = 1

        } else { // 加载更多

            // do add data
            list?.let {
                items.addAll(it)
            }

            // judge state
            list?.let {
                if (it.size < pageSize) {
                    if (refreshLayout.refreshFooter is BallPulseFooter) {
                        refreshLayout.finishLoadMore()
                    } else {
                        refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    refreshLayout.finishLoadMore()
                }
            } ?: refreshLayout.finishLoadMore()

            // A null list still advances currentPage to requestPage.
            currentPage = requestPage

        }

        recyclerView.adapter?.notifyDataSetChanged()

        if (items.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    /**
     * Requests page 1 directly, without going through the refresh layout's listener.
     */
    fun reload() {
        requestPage = 1
        loadPage(requestPage, pageSize)
    }

    fun release() {}

}
