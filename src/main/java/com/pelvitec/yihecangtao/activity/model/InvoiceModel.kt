package com.pelvitec.yihecangtao.activity.model

/**
 * A row of the invoice history (rest/invoice/list): type 0 is electronic, anything else paper;
 * state WAIT_PAY, UN_OPEN, INVOICING, HAVA_OPEN, SEND_EAMIL or SEND_POST; createTime in epoch ms.
 */
data class InvoiceModel(
    val id: String? = null,
    val createTime: Long? = null,
    val type: Int? = null,
    val state: String? = null,
    val invoiceMoney: Double? = null
)
