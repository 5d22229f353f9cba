/*
 * Drives an order confirmation screen. It holds child view models for the address, the delivered
 * goods, coupons, urgent pricing and a note input, and builds requests from their current values.
 * previewOrder sends the stored goods ids and urgent state, plus the address and coupon when
 * present, to the preview endpoint. It then spreads the reply across the child models and the
 * styled price texts, and afterwards asks for the coupons that fit those goods. updateGoodsIds and
 * updateUrgentState store their argument and re-run the preview. confirmOrder sends the same state
 * plus the note to the buy endpoint and passes the reply to a callback.
 */
package app.order

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.api.ApiRepository
import app.base2.DisposableViewModel
import app.coupon.pay.AddressViewModel
import app.coupon.pay.CouponViewModel
import app.coupon.pay.EmergencyViewModel
import app.coupon.pay.ShopCartViewModel
import app.core.app
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.formatNumber
import app.helper.runInViewModelScope
import app.helper.showToastText
import app.location.edit.base.PickerViewModel
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.model.AddressModel
import com.pelvitec.yihecangtao.activity.model.CouponModel
import com.pelvitec.yihecangtao.activity.model.FreightSettingVo
import com.pelvitec.yihecangtao.activity.model.OrderMoneyVo
import com.pelvitec.yihecangtao.activity.model.PreOrderResp
import com.pelvitec.yihecangtao.activity.model.PrepayInfoModel
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.Calendar

class ConfirmViewModel : DisposableViewModel() {
    val addressVM = AddressViewModel()
    val deliveryVM = ShopCartViewModel()
    val couponVM = CouponViewModel()
    val priceVM = EmergencyViewModel()
    val totalText = MutableLiveData<CharSequence>()
    val discountText = MutableLiveData<CharSequence>()
    val orderMoney = MutableLiveData<OrderMoneyVo>()
    val inputTitleVM = PickerViewModel()
    /**
     * Sent as "ids" by both requests. It changes only through updateGoodsIds, so it stays empty
     * until that is called.
     */
    private var goodsIds: List<Int> = arrayListOf()
    val freightSetting = MutableLiveData<FreightSettingVo>()

    /**
     * Derived from the address LiveData, so it updates whenever the address is set or cleared.
     */
    val hasAddress: LiveData<Boolean> = addressVM.address.map { it != null }
    /**
     * Starts as "NO" and is replaced only through updateUrgentState. previewOrder compares it with
     * "YES" to decide whether to show the service fee note.
     */
    private var urgentState = "NO"

    /**
     * The callback receives every result, including the local error response built in the catch
     * block. It runs before the toast that follows a non-success result.
     */
    fun confirmOrder(block: (ZMResponse<PrepayInfoModel>) -> Unit) {
        val param = mutableMapOf<String, Any>(
            "ids" to goodsIds,
            "urgentState" to urgentState,
        )
        // The address goes under the key "userAddress" here, while previewOrder uses
        // "userAddressVo". It is added only when an address is selected.
        if (addressVM.address.value != null) {
            param["userAddress"] = addressVM.address.value ?: AddressModel()
        }
        // The note is sent only when it is non-null and non-empty, so a blank note leaves out the
        // "mark" key entirely.
        if (inputTitleVM.content.value != null && inputTitleVM.content.value?.isNotEmpty() == true) {
            param["mark"] = inputTitleVM.content.value ?: ""
        }
        if (couponVM.selectedCoupon.value != null) {
            // A selected coupon whose id is null is sent as 0.
            param["couponId"] = couponVM.selectedCoupon.value?.id ?: 0
        }
        runInViewModelScope {
            val result = try {
                val body = ApiRepository.coroutinesPostQuery("rest/order/buy", param)
                withContext(Dispatchers.IO) {
                    // The anonymous subclass keeps the type argument in its generic superclass,
                    // where it can be read by reflection at runtime.
                    object : ZMResponseConverter<PrepayInfoModel>(body) {}.invoke(body)
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so the coroutine can still stop. All other throwables
                // become a response object instead of escaping.
                if (throwable is CancellationException) throw throwable
                throwable.printStackTrace()
                // report the failure as a local error response
                val message = when (throwable) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> throwable.message ?: "No Message Error"
                }
                // Each exception type maps to a fixed message. Any other exception uses its own
                // message, or "No Message Error" when that message is null.
                ZMResponse<PrepayInfoModel>(message, 110, null)
            }
            block.invoke(result)
            if (!result.success) {
                app.showToastText(result.message)
            }
        }
    }

    /**
     * Re-run after each change to the goods ids or the urgent state. The coupon lookup waits until
     * this request has succeeded, because it needs the goods list and the goods total from the
     * reply.
     */
    fun previewOrder() {
        val param = mutableMapOf<String, Any>(
            "ids" to goodsIds,
            "urgentState" to urgentState,
        )
        if (addressVM.address.value != null) {
            param["userAddressVo"] = addressVM.address.value ?: AddressModel()
        }
        if (couponVM.selectedCoupon.value != null) {
            param["couponId"] = couponVM.selectedCoupon.value?.id ?: 0
        }
        runInViewModelScope {
            val r = try {
                val body = ApiRepository.coroutinesPostQuery("rest/orderCore/advance", param)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<PreOrderResp>(body) {}.invoke(body)
                }
            } catch (throwable: Throwable) {
                if (throwable is CancellationException) throw throwable
                throwable.printStackTrace()
                val message = when (throwable) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> throwable.message ?: "No Message Error"
                }
                ZMResponse<PreOrderResp>(message, 110, null)
            }
            if (r.success) {
                r.data?.let {
                    deliveryVM.shopCarts.value = it.orderGoodsVoList
                    // Assigning the same value back to a MutableLiveData still notifies its
                    // observers. Views bound to the expanded flag therefore redraw against the new
                    // goods list.
                    deliveryVM.expanded.value = deliveryVM.expanded.value
                    orderMoney.postValue(it.orderMoneyVo)
                    if (it.sendGoodsTimeVo != null) {
                        addressVM.hintText.value =
                            it.sendGoodsTimeVo!!.warehouseName + "仓库配送"
                        val cal = Calendar.getInstance()
                        val currentHour = cal.get(Calendar.HOUR_OF_DAY)
                        if (it.sendGoodsTimeVo!!.sendTime == 0) {
                        } else if ((it.sendGoodsTimeVo!!.sendTime ?: 0) > 23) {
                            addressVM.enabled.value = false
                            cal.add(Calendar.DAY_OF_MONTH, 1)
                            addressVM.inputText.value = it.sendGoodsTimeVo!!.sendTimeStr
                        } else {
                            addressVM.enabled.value = true
                            addressVM.inputText.value = "%02d:00".format(it.sendGoodsTimeVo!!.sendTime)
                        }
                        // Selects urgent pricing when the current hour lies between orderEndTime
                        // and urgentTime, both ends included. For example, with 18 and 21 and a
                        // current hour of 20, it is selected. Nothing here sets it back to false.
                        if (currentHour <= (it.sendGoodsTimeVo!!.urgentTime ?: 0) &&
                            currentHour >= (it.sendGoodsTimeVo!!.orderEndTime ?: 0)
                        ) {
                            priceVM.selected.value = true
                        }
                    } else {

                        // Without delivery time data, the field is cleared and disabled and shows
                        // the storage hint.
                        addressVM.inputText.value = ""
                        addressVM.hintText.value =
                            app.getString(R.string.order_confirm_storage_hint)
                        addressVM.enabled.value = false
                    }
                    priceVM.note.value = if (urgentState == "YES") {
                        (it.orderMoneyVo?.serverMoney ?: 0.0).formatNumber()
                    } else {
                        ""
                    }
                    priceVM.sendTime.value = it.sendGoodsTimeVo
                    if (it.freightSettingVo != null) {
                        freightSetting.postValue(it.freightSettingVo)
                    }
                    // A missing money object makes all three amounts 0.0.
                    val totalPrice = it.orderMoneyVo?.orderMoney ?: 0.0
                    val post = it.orderMoneyVo?.sendMoney ?: 0.0
                    val goodsTotal = it.orderMoneyVo?.goodsMoney ?: 0.0
                    couponVM.updatePrices(goodsTotal, post, totalPrice)
                    // Urgent pricing counts as active only when lastMoneyTotal is above zero. A
                    // null value counts as 0.0 and gives false.
                    priceVM.emergency.value = (it.orderMoneyVo?.lastMoneyTotal ?: 0.0) > 0
                    priceVM.input.value = SpanBuilder.create().appendStyled(
                        value = app.getString(R.string.rmb_label_txt),
                        color = Color.parseColor("#333333"),
                        size = 12
                    ).appendStyled(
                        value = it.orderMoneyVo?.lastMoneyTotal.formatNumber(),
                        color = Color.parseColor("#333333"),
                        size = 16
                    ).text
                    discountText.value = SpanBuilder.create().appendStyled(
                        value = "共优惠 ¥${it.orderMoneyVo?.couponMoney.formatNumber()}",
                        color = Color.parseColor("#FE0001"),
                        size = 12,
                    ).text
                    // Builds three spans: the total label at size 14, then the currency label and
                    // the amount in red, the amount at size 20.
                    totalText.value = SpanBuilder.create().appendStyled(
                        value = app.getString(R.string.total_txt),
                        color = Color.parseColor("#333333"),
                        size = 14,
                    ).appendStyled(
                        value = app.getString(R.string.rmb_label_txt),
                        color = Color.parseColor("#FE0001"),
                        size = 14,
                    ).appendStyled(
                        value = totalPrice.formatNumber(),
                        color = Color.parseColor("#FE0001"),
                        size = 20,
                    ).text
                    // A missing goodsId is sent as an empty string.
                    val ids = it.orderGoodsVoList
                        ?.map { s -> s.goodsId ?: "" } ?: arrayListOf()
                    // The goods total is sent as formatted text, not as a number.
                    val cMap = mutableMapOf<String, Any>(
                        "goodsIds" to ids,
                        "goodsMoney" to goodsTotal.formatNumber()
                    )
                    // A failed coupon request is only printed, with no toast. In that case the
                    // previous coupon list stays in place.
                    val couponResult = try {
                        val body = ApiRepository.coroutinesPostQuery("rest/userCoupon/distribute", cMap)
                        withContext(Dispatchers.IO) {
                            object : ZMResponseConverter<List<CouponModel>>(body) {}.invoke(body)
                        }
                    } catch (throwable: Throwable) {
                        if (throwable is CancellationException) throw throwable
                        throwable.printStackTrace()
                        val message = when (throwable) {
                            is HttpException, is ConnectException -> "网络连接异常"
                            is SocketTimeoutException -> "网络连接超时"
                            is JsonParseException -> "数据解析异常"
                            else -> throwable.message ?: "No Message Error"
                        }
                        ZMResponse<List<CouponModel>>(message, 110, null)
                    }
                    if (couponResult.success) {
                        couponVM.coupons.value = couponResult.data
                    }
                    couponVM.updatePrices(goodsTotal, post, totalPrice)
                }
                // Runs after every successful preview, even when the reply carries no data.
                resetMarkInput()
            } else {
                app.showToastText(r.message)
            }
        }
    }

    /**
     * Sets the note input's title and hint from string resources, along with a fixed selected
     * index.
     */
    fun resetMarkInput() {
        inputTitleVM.title.value = app.getString(R.string.order_confirm_mark)
        inputTitleVM.subtitle.value = app.getString(R.string.order_confirm_mark_hint)
        inputTitleVM.selectedIndex.value = 120
    }

    /**
     * Each call replaces the whole id list and starts a new preview request.
     */
    fun updateGoodsIds(ids: List<Int>) {
        goodsIds = ids
        previewOrder()
    }

    /**
     * The new state is used by this preview and by any later confirmOrder call.
     */
    fun updateUrgentState(state: String) {
        urgentState = state
        previewOrder()
    }
}
