package com.pelvitec.yihecangtao.activity.model

import app.order.constant.RefundStatus2

/**
 * 信用账单 (rest/credit/creditBillList): an order paid on credit, its amount and whether it is
 * repaid (state REPAID) or still outstanding.
 */
class BillModel(
    val orderId: String? = null,
    val orderNo: String? = null,
    val amount: Double? = null,
    val state: String? = null
) {
    val paid: Boolean get() = state == RefundStatus2.REPAID
}
