/*
 * Shows a single page of discounted goods from a REST endpoint, lets a logged-in user add an item
 * to the cart through a dialog, and opens a detail screen when an item is tapped. onCreate wires
 * the title cart button, the list listeners and two global observers before the first requestData
 * call. The count stream drives the title badge, and the cart-contents stream rewrites each goods
 * item's buyNum in place and then rebinds the rows.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.os.Bundle
import app.core.AppHolder
import app.api.ApiRepository
import app.base.BaseListFragment
import app.coupon.dialog.AddShopCartDialog
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.order.constant.defaultBadge
import app.order.constant.setBadge
import app.ui.adapter.TodayPriceGoodsAdapter
import cn.shuxiangmendi.user.R
import com.google.android.material.badge.BadgeDrawable
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.business.cart.ShopCartActivity
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 *  描述：今日特价
 */
class TodayPriceActivity : BaseListFragment<Goods>() {


    //购物车数量
    private val titleCartBadge: BadgeDrawable by lazy {
        defaultBadge(12, 18)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitle("今日特价")

        setRight(start = R.mipmap.gwc_1)
        // setRight must run first so rightView already holds the cart icon that the lazily built
        // badge attaches to.
        rightView.setBadge(titleCartBadge)

        rightView.setOnClickListener {
            startActivityForResult(Intent(this, ShopCartActivity::class.java), 0)
        }

        mAdapter.run {
            setOnItemChildClickListener { _, view, position ->
                val item = mDatas[position]

                when (view.id) {
                    R.id.tvCart -> { //加入购物车
                        // The dialog opens only when the callback reports a successful login;
                        // otherwise the tap does nothing.
                        AppHolder.getAppContext().checkLogin(this@TodayPriceActivity) { islogin ->
                            if (islogin) { //登录成功
                                AddShopCartDialog().configure(
                                    item,
                                    CartAddResultListener(),
                                    1
                                ).show(supportFragmentManager, "addCart")
                            }
                        }
                    }

                }
            }

            setOnItemClickListener { _, _, position ->
                val item = mDatas[position]
                // A goods item with a null id still opens the detail screen, with an empty string
                // as its id.
                startActivity(Intent(this@TodayPriceActivity,DaySpecialDetailActivity::class.java).putExtra("id",item.id?:""))
            }

        }

        //监听数量
        GlobalState.countLiveData.observe(this) { count ->
            if (count != null) {
                // Null counts are skipped; a count of 0 keeps the number but hides the badge.
                titleCartBadge.number = count
                titleCartBadge.isVisible = count > 0
            }
        }
        GlobalState.shopCartLiveData.observe(this) { carSource ->
            if (carSource != null) {
                // Runs on every cart emission, including ones that arrive before the list has
                // loaded, when it changes nothing.
                refreshGoodsCartCount(carSource)
            }
        }


        setEmptyView("没有今日特价的内容哦", R.mipmap.kong_tj)
        showProgress()
        requestData()

    }

    class CartAddResultListener : AddShopCartDialog.AddCartCallback {
        override fun onAddCart() {
        }
    }

    override val mAdapter: TodayPriceGoodsAdapter by lazy {
        // The adapter shares mDatas, so the buyNum edits in refreshGoodsCartCount show up on the
        // next bind.
        TodayPriceGoodsAdapter(mDatas)
    }

    override fun enableLoadMore(): Boolean {
        // With load-more off, only the page requested here, of at most 20 items, is ever shown.
        return false
    }

    /**
     * 加载数据
     */
    override fun requestData() {

        runInLifeCycleScope(this) {
            // Both branches yield a ZMResponse, so the code below handles success and failure in
            // one place.
            val res = try {
                val call = ApiRepository.instance.coroutinesGet(
                    url = "rest/goodsOperate/getGoodsDiscountList",
                    map = hashMapOf(
                        "current" to page,
                        "pageSize" to 20
                    )
                )
                // The conversion of the call's result runs on the IO dispatcher, off the main
                // thread.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<Goods>>(call) {}(call)
                }

            } catch (throwable: Throwable) {
                // Cancellation is rethrown so that a cancelled lifecycle scope stops this
                // coroutine instead of producing an error toast.
                if (throwable is CancellationException) throw throwable
                //打印错误
                throwable.printStackTrace()

                //创建错误响应

                ZMResponse(
                    when (throwable) {
                        is HttpException -> {
                            "网络连接异常"
                        }

                        is ConnectException -> {
                            "网络连接异常"
                        }

                        is SocketTimeoutException -> {
                            "网络连接超时"
                        }

                        is JsonParseException -> {
                            "数据解析异常"
                        }

                        else -> {
                            // Any other error uses its own message, and the response is built with
                            // code 110 and null data.
                            throwable.message ?: "No Message Error"
                        }

                    }, 110, null
                )
            }
            // The progress indicator is dismissed on both the success and the error path.
            dismissProgress()
            if (res.success) {
                onDataLoaded(res.data)
            } else {
                showToastText(res.message)
            }
        }
    }


    /**
     * Matches cart entries to goods by activityId: for example, a cart entry with activityId 5 and
     * userBuyNum 3 sets buyNum 3 on goods id 5, and every goods item without a match is reset to
     * 0.
     */
    private fun refreshGoodsCartCount(cartList: List<ShopCart>) {
        mDatas.forEach { goods ->
            val find = cartList.find {
                it.activityId == goods.id
            }
            if (find != null) {
                goods.buyNum = find.userBuyNum
            } else {
                goods.buyNum = 0
            }
        }
        if (mDatas.isNotEmpty()) {
            // The "cartCount" payload asks the adapter for a partial rebind of every row; the call
            // is skipped when the list is empty.
            mAdapter.notifyItemRangeChanged(
                0,
                mDatas.size,
                "cartCount"
            )
        }
    }
}
