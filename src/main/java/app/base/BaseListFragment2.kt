package app.base

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velviren.core.utils.tri.refresh.ZMSmartRefreshLayout
import d.b.q
import f.d.a.d.a.f_2
import f.m.a.b.c.j_2
import f.m.a.b.g.b
import f.m.a.b.g.d_2

/**
 * @Description: 列表通用Fragment
 */
abstract class BaseListFragment2<T> : BaseFragment(R.layout.fragment_common_list),
    b, d_2 {

    /**
     * Lazy caches its first result, even null, so read this only after the view has been created.
     */
    val refreshLayout by lazy { view?.findViewById<ZMSmartRefreshLayout>(R.id.mRefreshLayout) }
    val recyclerView by lazy { view?.findViewById<RecyclerView>(R.id.rvList) }

    private var pageNo: Int = 1
    private val dataList: ArrayList<T> = ArrayList()

    abstract fun getAdapter(): RecyclerView.Adapter<BaseViewHolder>?
    open fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(requireContext())
    open fun isRefreshEnabled(): Boolean = true
    open fun isLoadMoreEnabled(): Boolean = true
    abstract fun loadData2()

    override fun initView(view: View) {}

    /**
     * 刷新
     */
    override fun c0(refreshLayout: j_2) {
        // The page number is set before loadData2 because loadData2 takes no arguments and must
        // read it from getPageNo().
        pageNo = 1
        loadData2()
    }

    /**
     * 加载更多
     */
    override fun G(refreshLayout: j_2) {
        pageNo++
        loadData2()
    }

    override fun loadData() {
        refreshLayout?.B(isRefreshEnabled())
        refreshLayout?.l0(isLoadMoreEnabled())
        refreshLayout?.U(this)
        refreshLayout?.n0(this)
        recyclerView?.setHasFixedSize(true)
        recyclerView?.layoutManager = createLayoutManager()
        recyclerView?.adapter = getAdapter()
    }

    /**
     * 显示列表数据
     */
    fun setListData(list: List<T>?) {
        // Page 1 replaces the list, and later pages append to it.
        if (pageNo == 1) {
            dataList.clear()
        }
        refreshLayout?.N()
        if (list.isNullOrEmpty()) {
            // An empty later page rolls the number back, so the next load-more asks for that page
            // again. For example, if page 3 is empty the number goes back to 2, and the next
            // load-more requests 3.
            if (pageNo > 1) {
                pageNo--
            }
            refreshLayout?.t() // 最后数据加载完数据
        } else {
            dataList.addAll(list)
            refreshLayout?.g() // 恢复加载状态
        }
        getAdapter()?.notifyDataSetChanged()
    }

    /**
     * 设置空布局
     */
    fun setEmptyView(text: String = "", @q topDrawable: Int = 0) {
        // Other adapter types get no empty view.
        if (getAdapter() is f_2<*, *>) {
            val emptyView =
                layoutInflater.inflate(R.layout.view_empty, recyclerView, false)
            val textView = emptyView.findViewById<TextView>(R.id.empty_text)
            textView.text = text
            // A topDrawable of 0 shows no icon.
            textView.setCompoundDrawablesWithIntrinsicBounds(0, topDrawable, 0, 0)
            (getAdapter() as f_2<*, *>).K1(emptyView)
        }
    }

    /**
     * This returns the backing list itself, so changes made through it show in the adapter's data.
     */
    fun getDataList(): ArrayList<T> = dataList
    fun getPageNo(): Int = pageNo
    fun setPageNo(pageNo: Int) {
        this.pageNo = pageNo
    }

}
