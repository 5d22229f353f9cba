package com.zm.share.model

/** rest/pay/ali/payInfo: the signed order string handed to Alipay's PayTask. */
data class AliPayRes(
    val payInfo: String? = null
)
