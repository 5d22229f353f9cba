/*
 * Shows one category's goods as a paged, two-column grid. The category comes from the arguments,
 * and loadData sets up the list, clicks, load-more and the cart observer before it fetches page 1.
 * getGoods picks one of two fetchers by category id. Each fetcher runs on IO, turns any failure
 * into a failed ZMResponse, and then replaces or appends goodsList and sets the empty and
 * load-more state. The shared page counter is raised by load-more before a fetch and lowered again
 * when that page comes back empty or fails. Cart counts come from GlobalState.shopCartLiveData,
 * both after each load and on each change.
 */
package app.goods.fragment

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.shuxiangmendi.user.R
import app.core.AppHolder
import app.api.ApiRepository
import com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity
import com.pelvitec.yihecangtao.activity.business.home.adapter.GoodsAdapter
import app.coupon.dialog.AddShopCartDialog
import app.ext.GlobalState
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.ShopCart
import app.base2.BaseActivity
import app.base2.BaseFragment
import app.helper.ZMResponseConverter
import app.helper.runInFragmentLifeCycle
import app.helper.showFragmentToastText
import com.velviren.core.network.ZMResponse
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class HomeGoodListFragment : BaseFragment(R.layout.fragment_home_good_list) {

    companion object {
        /**
         * The category is stored under the key "data", and classifyDetail reads it back with
         * getSerializable under that same key, so the two must stay in step.
         */
        fun newInstance(classify: ClassifyDetailResp): Fragment {
            return HomeGoodListFragment().apply {
                arguments = bundleOf("data" to classify)
            }
        }
    }

    override fun initView(view: View) {
    }

    private val classifyDetail by lazy {
        // The cast is to a non-null type, so an instance created without the "data" argument
        // throws the first time classifyDetail is read.
        arguments?.getSerializable("data") as ClassifyDetailResp
    }

    /**
     * This list is handed to GoodsAdapter and changed in place, so it is the adapter's data. The
     * click listeners index straight into it with adapter positions.
     */
    private val goodsList = arrayListOf<Goods>()
    private val goodsAdapter by lazy {
        GoodsAdapter(goodsList)
    }

    /**
     * This calls requireView on each access, so it only works while the fragment's view exists and
     * throws before onCreateView or after onDestroyView.
     */
    private val rvList get() = requireView().findViewById<RecyclerView>(R.id.rvList)

    /**
     * Pages are numbered from 1. Page 1 replaces the list, and any higher page appends to it.
     */
    private var page = 1
    private val pageSize = 10

    // 获取分类数据
    private fun getGoodsList() {
        runInFragmentLifeCycle {
            // The tab's category is its id (as getGoods tests it); a missing one is sent as an
            // empty string rather than dropped from the query.
            val id = classifyDetail.id ?: ""
            val response = try {
                val parameters = hashMapOf<String, Any>(
                    "goodsClassifyId" to id,
                    "current" to page,
                    "pageSize" to pageSize
                )

                ApiRepository.instance.coroutinesGet("rest/goods/findGoodsInfoByClassForPage",parameters).run {
                    withContext(Dispatchers.IO) {
                        // The conversion of the raw response, through an anonymous
                        // ZMResponseConverter subclass, runs on Dispatchers.IO off the main
                        // thread.
                        object : ZMResponseConverter<List<Goods>>(this@run) {}.invoke(this@run)
                    }
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown so that a cancelled coroutine, for example when the
                // lifecycle ends, ends quietly instead of showing an error toast.
                if (t is CancellationException) throw t
                t.printStackTrace()

                val errorMsg = when (t) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> t.message ?: "No Message Error"
                }
                // Any failure other than cancellation becomes a failed response carrying a readable
                // message, so the single check below handles both outcomes.
                ZMResponse<List<Goods>>(errorMsg)
            }

            if (response.success) {
                if (page == 1) {
                    goodsList.clear()
                }

                if (response.data.isNullOrEmpty()) {
                    if (page == 1) {
                        goodsAdapter.setEmptyView(R.layout.view_empty)
                        goodsAdapter.emptyLayout?.findViewById<TextView>(R.id.empty_text)?.text = "暂无商品"
                    }
                    // An empty later page rolls the counter back. For example, load-more raised
                    // page to 3, nothing came back, so page returns to 2, the last page that had
                    // data, and loadMoreEnd stops further loading.
                    if (page > 1) --page
                    goodsAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    goodsAdapter.loadMoreModule.loadMoreComplete()
                    goodsList.addAll(response.data!!)
                }
                // A full refresh is used because the list may have been cleared as well as
                // appended to.
                goodsAdapter.notifyDataSetChanged()

                // The observer only fires when the cart changes, so newly loaded goods take their
                // counts here from the LiveData's current value.
                GlobalState.shopCartLiveData.value?.let {
                    updateCartNums(it)
                }
            } else {
                // A failed first page only shows the toast. A failed later page undoes the
                // increment, so the retry that loadMoreFail offers raises page to the same number
                // again: 1, then 2, fails, back to 1, retry asks for 2.
                if (page > 1) {
                    --page
                    goodsAdapter.loadMoreModule.loadMoreFail()
                }
                showFragmentToastText(response.message)
            }
        }
    }

    // 获取销售商品数据
    private fun getSalesGoodsList() {
        // This has the same flow as getGoodsList but sends no category id, so any change to the
        // response handling has to be made in both.
        runInFragmentLifeCycle {
            val response = try {
                val parameters = hashMapOf<String, Any>(
                    "current" to page,
                    "pageSize" to pageSize
                )

                ApiRepository.instance.coroutinesGet("rest/goods/findSalesGoodsForPage",parameters).run {
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<List<Goods>>(this@run) {}.invoke(this@run)
                    }
                }
            } catch (t: Throwable) {
                if (t is CancellationException) throw t
                t.printStackTrace()

                val errorMsg = when (t) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> t.message ?: "No Message Error"
                }
                ZMResponse<List<Goods>>(errorMsg)
            }

            if (response.success) {
                if (page == 1) {
                    goodsList.clear()
                }

                if (response.data.isNullOrEmpty()) {
                    if (page == 1) {
                        goodsAdapter.setEmptyView(R.layout.view_empty)
                        goodsAdapter.emptyLayout?.findViewById<TextView>(R.id.empty_text)?.text = "暂无商品"
                    }
                    if (page > 1) --page
                    goodsAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    goodsAdapter.loadMoreModule.loadMoreComplete()
                    goodsList.addAll(response.data!!)
                }
                goodsAdapter.notifyDataSetChanged()

                GlobalState.shopCartLiveData.value?.let {
                    updateCartNums(it)
                }
            } else {
                if (page > 1) {
                    --page
                    goodsAdapter.loadMoreModule.loadMoreFail()
                }
                showFragmentToastText(response.message)
            }
        }
    }

    private fun getGoods() {
        // The id is compared as a string. A null id takes the category path, which then sends an
        // empty string.
        if (classifyDetail.id == "-2") {
            // id 为 -2 时获取销售商品
            getSalesGoodsList()
        } else {
            // 分类
            getGoodsList()
        }
    }

    /**
     * Each goods gets the userBuyNum of the cart entry with the same goodsId, or 0 when there is
     * none. The lookup is a linear find for each item.
     */
    private fun updateCartNums(cartList: List<ShopCart>) {
        goodsList.forEach { goods ->
            val shopCart = cartList.find { it.goodsId == goods.id }
            goods.goodsCarNum = if (shopCart != null) {
                shopCart.userBuyNum
            } else {
                0
            }
        }
        goodsList.takeIf { it.isNotEmpty() }?.let {
            // The "cartCount" payload goes to every row, so the adapter can rebind only the count.
            // An empty list skips the notify.
            goodsAdapter.notifyItemRangeChanged(0, it.size, "cartCount")
        }
    }

    override fun loadData() {
        rvList.setHasFixedSize(true)
        // Two columns scrolling vertically, with rows of uneven height.
        rvList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rvList.adapter = goodsAdapter
        goodsAdapter.setOnItemChildClickListener { _, view, position ->
            val item = goodsList[position]
            when (view.id) {
                R.id.tvCart -> {

                    // The host activity is cast to BaseActivity, which throws if it is any other
                    // type. The add-to-cart dialog opens only when the login check passes true to
                    // the callback.
                    AppHolder.app.checkLogin(activity as BaseActivity) {
                        if (it) {
                            AddShopCartDialog().configure(item, object : AddShopCartDialog.AddCartCallback {
                                override fun onAddCart() {

                                }
                            }).show(childFragmentManager, "addCart")
                        }
                    }
                }
            }
        }
        goodsAdapter.setOnItemClickListener { _, _, position ->
            val item = goodsList[position]
            activity?.let { ctx ->
                startActivity(Intent(ctx, GoodsDetailActivity::class.java).apply {
                    // The detail screen receives the goods id under the extra "id".
                    putExtra("id", item.id)
                })
            }
        }

        goodsAdapter.loadMoreModule.setOnLoadMoreListener {
            // The page is raised before the fetch. The fetchers lower it again when the page is
            // empty or the request fails.
            page++
            getGoods()
        }

        // 设置购物车最新数量
        GlobalState.shopCartLiveData.observe(viewLifecycleOwner, Observer { shopCartList ->
            shopCartList?.let {
                // Because the observer is bound to viewLifecycleOwner, it stops when the view is
                // destroyed. A null cart value is ignored.
                updateCartNums(it)
            }
        })
        // 获取最新数据
        getGoods()
    }
}
