package com.pelvitec.yihecangtao.activity.model

/**
 * The postage rule of paper invoices (rest/invoice/postFeeRule): orders worth fullMoney or more
 * are posted free, below that postFee is charged.
 */
data class InvoiceFeeModel(
    val fullMoney: Double = 0.0,
    val postFee: Double = 0.0
)
