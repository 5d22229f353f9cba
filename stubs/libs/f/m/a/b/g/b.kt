// Stand-in: SmartRefreshLayout 1.x's OnRefreshListener under the obfuscated name BaseListFragment2
// implements (f.m.a.b.g.b, method c0 = onRefresh). It is an OnRefreshListener, so the layout's
// n0 / setOnRefreshListener take it.
package f.m.a.b.g

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

interface b : OnRefreshListener {
    fun c0(refreshLayout: RefreshLayout)

    override fun onRefresh(refreshLayout: RefreshLayout) = c0(refreshLayout)
}
