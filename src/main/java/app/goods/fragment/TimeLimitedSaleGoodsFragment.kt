/*
 * Shows the flash-sale goods for one time interval, which is passed in the fragment arguments. It
 * loads a single page through a coroutine request and hands the result to the base list fragment.
 * loadData sets up the empty view and the item and child click listeners, then starts the first
 * request. The reminder toggles change each item's isShowId and refresh the adapter. Tapping an
 * item opens the detail page with request code 1, and when that page returns, onActivityResult
 * resets pageNo to 1 and requests the list again.
 */
package app.goods.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.core.AppHolder
import app.api.ApiRepository
import app.base.BaseListFragment2
import app.ui.adapter.TimeLimitGoodsAdapter
import app.coupon.dialog.AddShopCartDialog
import app.order.constant.GoodsNotice
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.TimeLimitGoodsDetailActivity
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.LimitTimeModel
import com.velviren.core.network.ZMResponse
import app.base2.BaseActivity
import app.helper.ZMResponseConverter
import app.helper.runInFragmentLifeCycle
import app.helper.showFragmentToastText
import com.google.gson.JsonParseException
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class TimeLimitedSaleGoodsFragment : BaseListFragment2<Goods>() {

    /**
     * Read lazily on first use; the cast throws if the "time" argument is missing or of another
     * type, so the fragment must be built through newInstance.
     */
    private val timeModel: LimitTimeModel by lazy {
        arguments?.getSerializable("time") as LimitTimeModel
    }

    /**
     * The adapter wraps the shared mDatas list, so the click handlers below index the same list
     * the adapter shows.
     */
    override val adapter: TimeLimitGoodsAdapter by lazy { TimeLimitGoodsAdapter(mDatas) }

    /**
     * With load-more off, each request fetches page pageNo with at most 20 goods.
     */
    override fun isLoadMoreEnabled(): Boolean = false

    /**
     * The callback runs once GoodsNotice reports the reminder was added; setting isShowId to 1
     * makes the next tvNotice tap cancel instead of add.
     */
    private fun addReminder(goods: Goods) {
        GoodsNotice.addNotice(requireActivity() as BaseActivity, goods) {
            goods.isShowId = 1
            this.adapter.refresh()
        }
    }

    /**
     * Reverses addReminder: isShowId becomes 0, so the next tap adds the reminder again.
     */
    private fun cancelReminder(goods: Goods) {
        GoodsNotice.cancelNotice(requireActivity() as BaseActivity, goods) {
            goods.isShowId = 0
            this.adapter.refresh()
        }
    }

    override fun requestData() {
        runInFragmentLifeCycle(this@TimeLimitedSaleGoodsFragment) {
            // A null id becomes an empty string and a null state becomes 0, so the request
            // parameters never carry nulls.
            val id = this@TimeLimitedSaleGoodsFragment.timeModel.id ?: ""
            val state = this@TimeLimitedSaleGoodsFragment.timeModel.state ?: 0
            val result: ZMResponse<List<Goods>> = try {
                val params = mapOf(
                    "timeIntervalId" to id,
                    "timeIntervalState" to state,
                    "current" to this@TimeLimitedSaleGoodsFragment.pageNo,
                    "pageSize" to 20
                )
                val response =
                    ApiRepository.coroutinesGet("rest/goodsOperate/getGoodsScrambleList", params)
                // The raw response is converted into a typed ZMResponse on the IO dispatcher, off
                // the main thread.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<Goods>>(response) {}(response)
                }
            } catch (e: Throwable) {
                // Rethrowing keeps coroutine cancellation working instead of turning it into an
                // error response and toast.
                if (e is CancellationException) throw e
                // Every failure other than cancellation, parse errors included, becomes a
                // response, so the branch below handles success and error in one place.
                e.printStackTrace()
                // For example, a SocketTimeoutException yields the timeout text, and an unknown
                // exception whose message is null yields "No Message Error".
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                // Failed requests are reported as a local response with code 110
                ZMResponse(message, 110, null)
            }
            // Only a successful response reaches setListData; its data may still be null.
            if (result.success) {
                this@TimeLimitedSaleGoodsFragment.setListData(result.data)
            } else {
                // setListData is skipped on failure, so the refresh indicator is stopped here
                // before the message is shown.
                this@TimeLimitedSaleGoodsFragment.refreshLayout?.finishRefresh()
                this@TimeLimitedSaleGoodsFragment.showFragmentToastText(result.message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches the request code used when opening the detail page; resultCode is not checked,
        // so any return reloads from page 1.
        if (requestCode == 1) {
            this.pageNo = 1
            requestData()
        }
    }

    override fun loadData() {
        super.loadData()
        // The empty view and listeners are set before requestData at the end of this method, so
        // they are in place before the first data arrives.
        this.setEmptyView("暂无秒杀内容", R.mipmap.kong_ms)
        this.adapter.setOnItemChildClickListener { _, view, position ->
            val goods = this.mDatas[position]
            val id = view.id
            // Taps on rlState go to the add-to-cart path, taps on tvNotice toggle the reminder,
            // and any other child id is ignored.
            if (id != R.id.rlState) {
                if (id == R.id.tvNotice) {
                    // A null isShowId counts as 0, so the reminder is added; any positive value
                    // cancels it.
                    if ((goods.isShowId ?: 0) > 0) {
                        this.cancelReminder(goods)
                    } else {
                        this.addReminder(goods)
                    }
                }
            } else {
                // The cart dialog opens only when the login check reports a logged-in user;
                // nothing happens otherwise.
                AppHolder.getApp().checkLogin(context as BaseActivity) { isLogin ->
                    if (isLogin) {
                        AddShopCartDialog().configure(goods, object : AddShopCartDialog.AddCartCallback {
                            override fun onAddCart() {}
                        }, 2).show(this@TimeLimitedSaleGoodsFragment.childFragmentManager, "addCart")
                    }
                }
            }
        }
        this.adapter.setOnItemClickListener { _, _, position ->
            val goodsId = this@TimeLimitedSaleGoodsFragment.mDatas[position].id
            val fragment: Fragment = this@TimeLimitedSaleGoodsFragment
            // The goods id is passed under "id", or an empty string when it is null.
            val params = arrayOf<Pair<String, Any?>>("id" to (goodsId ?: ""))
            // With no attached activity, the tap does nothing.
            if (fragment.activity != null) {
                val extras = ArrayList<Pair<String, Any?>>()
                extras.addAll(params)
                // Copies each extra into the intent by its runtime type
                val intent = fragment.activity?.let { activity ->
                    Intent(activity, TimeLimitGoodsDetailActivity::class.java).apply {
                        // The first matching branch wins, so a String value uses the String
                        // overload rather than CharSequence; values of any unlisted type are
                        // skipped.
                        for ((name, value) in extras) {
                            when (value) {
                                is Int -> putExtra(name, value)
                                is Byte -> putExtra(name, value)
                                is Char -> putExtra(name, value)
                                is Short -> putExtra(name, value)
                                is Boolean -> putExtra(name, value)
                                is Long -> putExtra(name, value)
                                is Float -> putExtra(name, value)
                                is Double -> putExtra(name, value)
                                is String -> putExtra(name, value)
                                is CharSequence -> putExtra(name, value)
                                is Parcelable -> putExtra(name, value)
                                is Array<*> -> putExtra(name, value as Serializable)
                                is ArrayList<*> -> putExtra(name, value)
                                is Serializable -> putExtra(name, value)
                                is BooleanArray -> putExtra(name, value)
                                is ByteArray -> putExtra(name, value)
                                is ShortArray -> putExtra(name, value)
                                is CharArray -> putExtra(name, value)
                                is IntArray -> putExtra(name, value)
                                is LongArray -> putExtra(name, value)
                                is FloatArray -> putExtra(name, value)
                                is DoubleArray -> putExtra(name, value)
                                is Bundle -> putExtra(name, value)
                                is Intent -> putExtra(name, value as Parcelable)
                                else -> Unit
                            }
                        }
                    }
                }
                // Request code 1 reloads the list when the detail page returns
                fragment.startActivityForResult(intent, 1)
            }
        }
        // The first page loads here, after the listeners are set.
        this.requestData()
    }

    companion object {
        /**
         * Stores the model under "time", the key that timeModel reads back.
         */
        fun newInstance(time: LimitTimeModel): Fragment {
            val fragment: Fragment = TimeLimitedSaleGoodsFragment()
            fragment.arguments = bundleOf("time" to time)
            return fragment
        }
    }
}
