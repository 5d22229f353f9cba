package app.form

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter

/**
 * Subclasses fetch in loadPage and must hand the result back through onPageLoaded; items is
 * cleared and extended in place.
 */
abstract class PagedListController<T>(
    val recyclerView: RecyclerView,
    val refreshLayout: SmartRefreshLayout,
    val emptyView: View? = null,
    val items: ArrayList<T>,
    val pageSize: Int = 10
) {

    var currentPage = 1
        private set
    /**
     * requestPage is the page in flight; currentPage changes only when a result is applied in
     * onPageLoaded.
     */
    var requestPage = 1
        private set

    init {
        val layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager

        setupRefreshLayout()
    }

    private fun setupRefreshLayout() {
        with(refreshLayout) {
            f0(0.5f)
            n(200)
            i(true)
            b0(true)
            g0(true)

            setRefreshHeader(MaterialHeader(context))

            R(1.0f)
            o(1.0f)

            setOnRefreshListener {
                requestPage = 1
                loadPage(requestPage, pageSize)
            }

            setOnLoadMoreListener {
                // Built from currentPage, so a load-more whose result never arrives is requested
                // again as the same page, e.g. currentPage 3 asks for 4.
                requestPage = currentPage + 1
                loadPage(requestPage, pageSize)
            }
        }
    }

    abstract fun loadPage(page: Int, limit: Int)

    fun disableRefresh() {
        refreshLayout.l0(false)
    }

    fun disableLoadMore() {
        refreshLayout.B(false)
    }

    fun enableRefresh() {
        refreshLayout.l0(true)
    }

    fun enableLoadMore() {
        refreshLayout.B(true)
    }

    fun onPageLoaded(list: List<T>?) {
        // A null refresh result keeps the old items and takes the N() branch.
        if (requestPage == 1) { // 刷新
            // do refresh
            list?.let {
                Log.d("Page", " On Refresh Success ! ${list.size}")
                items.clear()
                items.addAll(it)
            }

            // judge state
            list?.let {
                // With pageSize 10, a page of 7 takes the other call unless the footer is a
                // BallPulseFooter.
                if (it.size < pageSize) {
                    if (refreshLayout.refreshFooter is BallPulseFooter) {
                        refreshLayout.N()
                    } else {
                        refreshLayout.M()
                    }
                } else {
                    refreshLayout.N()
                }
            } ?: refreshLayout.N()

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
                        refreshLayout.g()
                    } else {
                        refreshLayout.t()
                    }
                } else {
                    refreshLayout.g()
                }
            } ?: refreshLayout.g()

            currentPage = requestPage

        }

        recyclerView.adapter?.notifyDataSetChanged()

        // Checked after merging, so emptyView tracks items, not the last page.
        if (items.isEmpty()) {
            emptyView?.visibility = View.VISIBLE
        } else {
            emptyView?.visibility = View.GONE
        }
    }

    fun reload() {
        requestPage = 1
        loadPage(requestPage, pageSize)
    }

    fun release() {}

}
