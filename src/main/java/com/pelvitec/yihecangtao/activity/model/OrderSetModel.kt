package com.pelvitec.yihecangtao.activity.model

/** Order settings from rest/order/orderSetInfo: minutes before an unpaid order is cancelled. */
data class OrderSetModel(
    val endCancelTime: Int? = null
)
