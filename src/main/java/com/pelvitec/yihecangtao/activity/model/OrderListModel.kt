package com.pelvitec.yihecangtao.activity.model

/** One page of rest/order/list, with the number of the user's unpaid orders for the tab badge. */
data class OrderListModel(
    val orderVoList: List<OrderModel>? = null,
    val waitPayNum: Int? = null
)
