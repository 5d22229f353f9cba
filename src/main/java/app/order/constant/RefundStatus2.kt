/*
 * Repayment status codes for credit orders, each with a label from string resources.
 */
package app.order.constant

import app.core.AppHolder
import cn.shuxiangmendi.user.R

object RefundStatus2 {
    const val REPAID = "REPAID" //已还款
    const val OUTSTANDING = "OUTSTANDING" //未还款

    /**
     * The strings are resolved again on every call.
     */
    fun getLabels(): Map<String, String> = mapOf(
        REPAID to AppHolder.appContext()
            .getString(R.string.credit_order_refunded),
        OUTSTANDING to AppHolder.appContext()
            .getString(R.string.credit_order_unRepaid)
    )
}
