/*
 * Converts complaint states and types between integer codes, string codes and localized labels.
 * stateCodes and typeCodes turn integers into strings, stateLabels and typeLabels turn strings
 * into display text, and typeValues turns a type string back into its integer.
 */
package app.order.constant

import app.core.AppHolder
import cn.shuxiangmendi.user.R

object ComplaintStatus {
    // 等待平台处理
    const val WAIT_HANDLE = "WaitHandle"
    // 等待推广人员处理
    const val WAIT_STAFF_HANDLE = "WaitStaffHandle"
    // 等待确认
    const val WAIT_CONFIRM = "WaitConfirm"
    // 已完成
    const val FINISHED = "Finished"
    // 已取消
    const val CANCELLED = "Cancelled"
    // 售后投诉
    const val AFTER_SALE = "AfterSale"
    // 服务投诉
    const val SERVICE = "Service"
    // 订单投诉
    const val ORDER = "Order"
    // 其他投诉
    const val OTHER = "Other"

    /**
     * Rebuilt on every read; states are numbered 0 to 4, and any other number looks up null.
     */
    val stateCodes: Map<Int, String>
        get() = mapOf(
            0 to WAIT_HANDLE,
            1 to WAIT_STAFF_HANDLE,
            2 to WAIT_CONFIRM,
            3 to FINISHED,
            4 to CANCELLED
        )

    /**
     * Type integers start at 1, unlike state integers; typeValues holds the reverse, so 3 maps to
     * AfterSale here and AfterSale maps back to 3.
     */
    val typeCodes: Map<Int, String>
        get() = mapOf(
            1 to SERVICE,
            2 to ORDER,
            3 to AFTER_SALE,
            4 to OTHER
        )

    /**
     * Labels are read from string resources through the application context on every access, so
     * that context must already be set and the text follows the current resource configuration.
     */
    val stateLabels: Map<String, String>
        get() = mapOf(
            WAIT_HANDLE to AppHolder.getAppContext().getString(R.string.complaint_wait_platform_handle),
            WAIT_STAFF_HANDLE to AppHolder.getAppContext().getString(R.string.complaint_wait_tuiguang_handle),
            WAIT_CONFIRM to AppHolder.getAppContext().getString(R.string.complaint_wait_confirm),
            FINISHED to AppHolder.getAppContext().getString(R.string.complaint_finished),
            CANCELLED to AppHolder.getAppContext().getString(R.string.complaint_cancelled)
        )

    val typeLabels: Map<String, String>
        get() = mapOf(
            AFTER_SALE to AppHolder.getAppContext().getString(R.string.complaint_after_sale),
            SERVICE to AppHolder.getAppContext().getString(R.string.complaint_service),
            ORDER to AppHolder.getAppContext().getString(R.string.complaint_order),
            OTHER to AppHolder.getAppContext().getString(R.string.complaint_other)
        )

    val typeValues: Map<String, Int>
        get() = mapOf(
            SERVICE to 1,
            ORDER to 2,
            AFTER_SALE to 3,
            OTHER to 4
        )
}
