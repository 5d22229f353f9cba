/*
 * Holds the refund type and state strings and maps them to localized labels, which are read from
 * string resources on each access.
 */
package app.order.constant

import app.core.AppHolder
import cn.shuxiangmendi.user.R

object RefundStatus {
    // 退款
    const val REFUND = "Refund"
    // 退货退款
    const val RETURN = "Return"
    // 等待处理
    const val WAIT_HANDLE = "WaitHandle"
    // 已退款
    const val REFUNDED = "Refunded"
    // 已拒绝
    const val REFUSED = "Refused"
    // 已取消
    const val CANCELED = "Canceled"
    // 等待取货
    const val WAIT_PICK = "WaitPick"
    // 等待确认
    const val WAIT_CONFIRM = "WaitConfirm"
    // 退货（别名）
    const val RETURN_ALIAS = "Return"

    /**
     * Rebuilt on every read through the application context, which must already be set. RETURN and
     * RETURN_ALIAS are the same string, so the key Return maps to refund_state_return here but to
     * refund_return in typeLabels.
     */
    val stateLabels: Map<String, String>
        get() = mapOf(
            WAIT_HANDLE to AppHolder.getAppContext().getString(R.string.refund_state_wait_handle),
            REFUNDED to AppHolder.getAppContext().getString(R.string.refund_state_refunded),
            REFUSED to AppHolder.getAppContext().getString(R.string.refund_state_refused),
            CANCELED to AppHolder.getAppContext().getString(R.string.refund_state_cancelled),
            WAIT_PICK to AppHolder.getAppContext().getString(R.string.refund_state_wait_pick),
            WAIT_CONFIRM to AppHolder.getAppContext().getString(R.string.refund_state_wait_confirm),
            RETURN_ALIAS to AppHolder.getAppContext().getString(R.string.refund_state_return)
        )

    val typeLabels: Map<String, String>
        get() = mapOf(
            REFUND to AppHolder.getAppContext().getString(R.string.refund_order),
            RETURN to AppHolder.getAppContext().getString(R.string.refund_return)
        )
}
