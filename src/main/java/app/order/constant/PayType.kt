/*
 * Payment method codes and payment purpose codes, with labels for the payment methods.
 */
package app.order.constant

import app.core.AppHolder
import cn.shuxiangmendi.user.R

object PayType {
    const val CREDIT_PAY = "CREDIT_PAY" //赊购支付
    const val WX_PAY = "WX_PAY" //微信支付
    const val ALI_PAY = "ALI_PAY" //阿里支付
    const val PAY_ORDER = "PayOrder" //订单支付
    const val REPAYMENT = "Repayment" //订单还款

    /**
     * Only the three methods get labels; PAY_ORDER and REPAYMENT are not in the map, so looking
     * them up returns null.
     */
    fun getLabels(): Map<String, String> = mapOf(
        CREDIT_PAY to AppHolder.appContext().getString(R.string.pay_credit_pay),
        WX_PAY to AppHolder.appContext().getString(R.string.pay_wx),
        ALI_PAY to AppHolder.appContext().getString(R.string.pay_ali)
    )
}
