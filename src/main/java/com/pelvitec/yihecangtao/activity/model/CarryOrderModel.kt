package com.pelvitec.yihecangtao.activity.model

/**
 * One earlier order whose weight error is carried into the next one: its number and the amount.
 */
data class CarryOrderModel(
    val errorAmount: Double? = null,
    val orderNo: String? = null
)
