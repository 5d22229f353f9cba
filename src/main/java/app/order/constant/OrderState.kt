/*
 * Defines the server's order-state codes and maps each one to a label taken from the app's string
 * resources.
 */
package app.order.constant

import app.core.AppHolder
import cn.shuxiangmendi.user.R

object OrderState {
    const val WAIT_PAY = "WAIT_PAY" //等待买家付款
    const val PAID = "PAID" //已付款，等待备货
    const val IN_STOCK = "IN_STOCK" //已库房备货
    const val WAIT_DELIVERY = "WAIT_DELIVERY" //等待发货
    const val IN_DELIVERY = "IN_DELIVERY" //已发货，配送中
    const val WAIT_CONFIRM_RECEIPT = "WAIT_CONFIRM_RECEIPT" //等待收货
    const val CANCELLED = "CANCELLED" //已取消
    const val COMPLETED = "COMPLETED" //已完成

    /**
     * Builds a new map on every call, reading the strings through AppHolder's context at that
     * moment. All eight states have a label, and an unknown state code looks up to null.
     */
    fun getLabels(): Map<String, String> = mapOf(
        WAIT_PAY to AppHolder.appContext().getString(R.string.order_state_unpaid),
        PAID to AppHolder.appContext().getString(R.string.order_state_paid),
        IN_STOCK to AppHolder.appContext().getString(R.string.order_state_prepare),
        WAIT_DELIVERY to AppHolder.appContext().getString(R.string.order_state_wait_send),
        IN_DELIVERY to AppHolder.appContext().getString(R.string.order_state_sending),
        WAIT_CONFIRM_RECEIPT to AppHolder.appContext()
            .getString(R.string.order_state_wait_reception),
        CANCELLED to AppHolder.appContext().getString(R.string.order_state_cancel),
        COMPLETED to AppHolder.appContext().getString(R.string.order_state_finished)
    )
}
