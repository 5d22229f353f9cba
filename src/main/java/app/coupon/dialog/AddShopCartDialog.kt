/*
 * Shows a centered 280 dp dialog where the user picks a quantity for one goods item and posts it
 * to the add-to-cart endpoint. configure must run before the dialog is shown. onViewCreated reads
 * the stored goods and promotionType to bound the count picker, and addCart reads them again to
 * build the form. A tap on the add button sends the picked number in a coroutine. Success
 * refreshes shared cart state, calls the callback and dismisses; failure shows the response
 * message as a toast.
 */
package app.coupon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.api.ApiRepository
import app.base2.BaseDialogFragment
import app.core.AppHolder
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.dipToPxFragment
import app.helper.runInFragmentLifeCycle
import app.helper.setGone
import app.helper.showFragmentToastText
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.business.home.view.AddMinusView
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.util.LoadingUtil
import com.velviren.core.network.ZMResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 添加购物车
 */
class AddShopCartDialog : BaseDialogFragment(), View.OnClickListener {

    /**
     * Null until configure runs; while it is null the picker keeps its layout range and the
     * request sends an empty goodsId.
     */
    private var goods: Goods? = null
    /**
     * 0 means no promotion; any nonzero value switches the quantity limits to the promotion
     * fields, and 1 or 2 also adds a matching id to the request.
     */
    private var promotionType = 0

    private var callback: AddCartCallback? = null

    /**
     * Returns this same dialog so the call can be chained straight into showing it.
     */
    fun configure(goods: Goods, callback: AddCartCallback, promotionType: Int = 0) = apply {
        this.goods = goods
        this.promotionType = promotionType
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_add_shop_cart_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tvClose).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAddCart).setOnClickListener(this)

        setGone(requireView().findViewById<TextView>(R.id.tvTips))
        setGone(requireView().findViewById<TextView>(R.id.tvLimit))

        // Promotion items start at setFullNum and cap at setLimitNum, while normal items use
        // minNum and maxNum. A missing or non-positive cap becomes 999, and a start below 1
        // becomes 1. For example, minNum 0 with maxNum null gives the range 1 to 999.
        goods?.let { goods ->
            var count = if (promotionType != 0) goods.setFullNum ?: 1 else goods.minNum ?: 1
            val maxNum = if (promotionType != 0) {
                val limitNum = goods.setLimitNum ?: 0;
                if (limitNum > 0) limitNum else 999
            } else {
                val _maxNum = goods.maxNum ?: 0
                if (_maxNum > 0) _maxNum else 999
            }
            val minValue = if (count < 1) {
                1
            } else {
                count
            }
            val maxValue = if (maxNum < 1) {
                1
            } else {
                maxNum
            }
            requireView().findViewById<AddMinusView>(R.id.countView).setRange(minValue, maxValue)
        }

        val tvTips = requireView().findViewById<TextView>(R.id.tvTips)
        tvTips.setText("")
        val tvLimit = requireView().findViewById<TextView>(R.id.tvLimit)
        tvLimit.setText("")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The width is 280 dp converted to pixels, and the height wraps the content.
        dialog?.window?.setLayout(dipToPxFragment(280), ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        // This runs after setCanceledOnTouchOutside, and a non-cancelable dialog ignores outside
        // touches and the back key. The dialog therefore closes only through the close button or a
        // successful add.
        dialog?.setCancelable(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(view: View?) {
        // A null view matches neither id and is ignored.
        when (view?.id) {
            R.id.tvClose -> dismissAllowingStateLoss()
            R.id.tvAddCart -> addCart()
        }
    }

    private fun addCart() {
        // The loading indicator stays up until a response, real or built from an error, is ready.
        LoadingUtil.showPD(requireContext())

        val num = requireView().findViewById<AddMinusView>(R.id.countView).number.toString()

        // goodsId falls back to id when goodsId is null or empty, and to an empty string when both
        // are missing; number is the picker's current value as text.
        val params: MutableMap<String, String> = mutableMapOf(
            "goodsId" to if (goods?.goodsId.isNullOrEmpty()) goods?.id ?: "" else goods?.goodsId ?: "",
            "number" to num,
        )
        // Any other promotion type, including 0, adds no extra id.
        if (promotionType == 1) {
            params["goodsDiscountId"] = goods?.id ?: ""
        } else if (promotionType == 2) {
            params["goodsScrambleId"] = goods?.id ?: ""
        }
        runInFragmentLifeCycle {
            var resArgs: ZMResponse<*> = try {
                val call = ApiRepository.instance.coroutinesPostForm("rest/goodsOperate/goodsOperateAdd", params, false)
                // The converter's work runs on the IO dispatcher instead of the calling thread.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<ZMResponse<*>>(call) {}.invoke(call)
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown so a cancelled coroutine still stops; every other error
                // becomes a failed response carrying a readable message.
                if (t is CancellationException) throw t
                t.printStackTrace()
                val errorMessage = when (t) {
                    is HttpException, is ConnectException -> {
                        "网络连接异常"
                    }
                    is SocketTimeoutException -> {
                        "网络连接超时"
                    }
                    is JsonParseException -> {
                        "数据解析异常"
                    }
                    else -> {
                        t.message ?: "No Message Error"
                    }
                }
                // The failure branch below shows this message.
                ZMResponse(errorMessage, 110, null)
            }
            // Runs on both paths, because the catch rethrows only a cancellation.
            LoadingUtil.dismissPD()
            // On success the global refresh flag and the app-level refreshes run before the
            // callback, and then the dialog closes. dismissAllowingStateLoss does not throw if the
            // state is already saved.
            if (resArgs.success) {
                GlobalState.instance.refreshLiveData.value = true
                AppHolder.getAppContext().refreshCart()
                AppHolder.getAppContext().refreshData()

                showFragmentToastText("加入购物车成功")
                callback?.onAddCart()
                this@AddShopCartDialog.dismissAllowingStateLoss()
            } else {
                showFragmentToastText(resArgs.message)
            }
        }
    }

    interface AddCartCallback {
        fun onAddCart()
    }

}
