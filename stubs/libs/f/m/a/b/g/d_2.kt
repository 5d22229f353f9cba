// Stand-in: SmartRefreshLayout 1.x's OnLoadMoreListener under the obfuscated name
// BaseListFragment2 implements (f.m.a.b.g.d_2, method G = onLoadMore). It is an
// OnLoadMoreListener, so the layout's U / G / setOnLoadMoreListener take it.
package f.m.a.b.g

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

interface d_2 : OnLoadMoreListener {
    fun G(refreshLayout: RefreshLayout)

    override fun onLoadMore(refreshLayout: RefreshLayout) = G(refreshLayout)
}
