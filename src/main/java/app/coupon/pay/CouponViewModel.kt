/*
 * Turns an order's price, discount and amount due into styled LiveData text, and picks the coupon
 * row's label, icon and background from the coupon list and the current selection. updatePrices
 * refreshes the coupon row first, then rebuilds the three price spans. refreshCouponDisplay reads
 * only selectedCoupon and coupons, so it can also run on its own. Every write assigns a LiveData
 * value, so both methods must run on the main thread.
 */
package app.coupon.pay

import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.formatDouble
import app.helper.formatDoubleFixed
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.CouponModel

class CouponViewModel : DisposableViewModel() {

    val priceText = MutableLiveData<CharSequence>()
    val discountText = MutableLiveData<CharSequence>()
    /**
     * Null means no coupon is chosen, and refreshCouponDisplay then falls back to the states based
     * on the list.
     */
    val selectedCoupon = MutableLiveData<CouponModel>()
    val payText = MutableLiveData<CharSequence>()
    val coupons = MutableLiveData<List<CouponModel>>(emptyList())


    val couponStatusText = MutableLiveData<CharSequence>()
    /**
     * These starting values match the state with no coupons, so the row is consistent before
     * refreshCouponDisplay first runs.
     */
    val iconRes = MutableLiveData(R.mipmap.fanhui_huise)
    val backgroundRes = MutableLiveData(R.color.transparent)

    fun updatePrices(price: Double, discount: Double, pay: Double) {

        refreshCouponDisplay()
        // Price and amount due go through formatDoubleFixed and the discount through formatDouble.
        // Each is a small label followed by a larger number.
        priceText.value = SpanBuilder.create().appendStyled(
            AppHolder.appContext().getString(R.string.rmb_label_txt),
            Color.parseColor("#333333"), 14
        ).appendStyled(
            formatDoubleFixed(price),
            Color.parseColor("#333333"), 24
        ).build()

        payText.value = SpanBuilder.create().appendStyled(
            AppHolder.appContext().getString(R.string.order_confirm_need_to_pay),
            Color.parseColor("#333333"), 14
        ).appendStyled(
            formatDoubleFixed(pay),
            Color.parseColor("#333333"), 24
        ).build()

        discountText.value = SpanBuilder.create().appendStyled(
            AppHolder.appContext().getString(R.string.rmb_label_txt),
            Color.parseColor("#333333"), 12
        ).appendStyled(
            formatDouble(discount),
            Color.parseColor("#333333"), 16
        ).build()
    }

    fun refreshCouponDisplay() {
        val model = selectedCoupon.value
        // orEmpty treats a null list the same as an empty one.
        val cps = coupons.value.orEmpty()

        // 未选中优惠券
        if (model == null) {
            // 没有任何优惠券
            if (cps.isEmpty()) {
                couponStatusText.value = SpanBuilder
                    .create()
                    .appendStyled(
                        AppHolder.appContext().getString(R.string.not_available),
                        Color.parseColor("#999999"),
                        14
                    )
                    .build()
                iconRes.value = R.mipmap.fanhui_huise
                backgroundRes.value = R.color.transparent
            } else {
                // 有优惠券但未被选中
                couponStatusText.value = SpanBuilder
                    .create()
                    .appendStyled(
                        AppHolder.appContext().getString(R.string.coupon_count_placeholder, cps.size),
                        Color.WHITE,
                        14
                    )
                    .build()
                iconRes.value = R.mipmap.fanhui_b
                backgroundRes.value = R.drawable.shape_red_10r
            }
        } else {
            // 已选中优惠券
            couponStatusText.value = SpanBuilder
                .create()
                .appendStyled("-¥", Color.parseColor("#FE0001"), 12)
                .appendStyled(model.getPrice(), Color.parseColor("#FE0001"), 16)
                .build()
            iconRes.value = R.mipmap.fanhui_huise
            backgroundRes.value = R.color.transparent
        }
    }
}
