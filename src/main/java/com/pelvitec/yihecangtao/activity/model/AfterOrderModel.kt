package com.pelvitec.yihecangtao.activity.model

/**
 * An after-sale request (rest/saleOrder/...). appType is Refund or Return, appState a RefundStatus
 * value; applyAmount is asked, refundAmount granted; content is the reason, dealResult the
 * platform's answer; times are ms; goods carry applyQuantity / realQuantity; servicePhone is the
 * warehouse's customer service.
 */
data class AfterOrderModel(
    val id: String = "",
    val orderNo: String? = null,
    val appType: String = "",
    val appState: String = "",
    val applyAmount: Double? = null,
    val refundAmount: Double? = null,
    val content: String? = null,
    val dealResult: String? = null,
    val goods: List<Goods> = emptyList(),
    val wareHouseName: String? = null,
    val imgUrls: String? = null,
    val createTime: Long? = null,
    val cancelTime: Long? = null,
    val dealTime: Long? = null,
    val employeeName: String? = null,
    val retractTime: Long? = null,
    val servicePhone: String? = null
)
