package com.pelvitec.yihecangtao.activity.model

/**
 * The answer to an invoice application (rest/invoice/apply): the new invoice's id.
 */
data class PayInfo(
    val id: String? = null
)
