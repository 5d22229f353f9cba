package com.pelvitec.yihecangtao.activity.model

/** An order prompt from rest/order/getPromptInfo: the text shown on the main screen and its order. */
data class OrderHint(
    val content: String? = null,
    val orderNo: String? = null
)
