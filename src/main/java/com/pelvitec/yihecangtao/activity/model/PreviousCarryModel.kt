package com.pelvitec.yihecangtao.activity.model

/**
 * The carried-over fee: how many earlier orders, their total, and the orders one by one.
 */
data class PreviousCarryModel(
    val carryoverOrderNum: Int? = null,
    val totalCarryForward: Double? = null,
    val lastCarryoverVoList: List<CarryOrderModel>? = null
)
