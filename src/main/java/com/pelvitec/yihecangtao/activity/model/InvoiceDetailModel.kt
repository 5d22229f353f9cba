package com.pelvitec.yihecangtao.activity.model

/**
 * One invoice (rest/invoice/detail): the InvoiceModel fields, where it goes (receiver, contact,
 * area, address or email), what it says (title, taxNumber, mark), createTime as a string of epoch
 * ms, the orders it covers, the post number once sent, and while it is WAIT_PAY the postage
 * (postFee) to pay by payType under payNo.
 */
data class InvoiceDetailModel(
    val id: String? = null,
    val state: String? = null,
    val type: Int? = null,
    val postNumber: String? = null,
    val postCompany: String? = null,
    val receiver: String? = null,
    val contact: String? = null,
    val area: String? = null,
    val address: String? = null,
    val email: String? = null,
    val title: String? = null,
    val taxNumber: String? = null,
    val mark: String? = null,
    val invoiceMoney: Double? = null,
    val createTime: String? = null,
    val orderList: List<OrderModel>? = null,
    val postFee: Double? = null,
    val payType: String? = null,
    val payNo: String? = null
)
