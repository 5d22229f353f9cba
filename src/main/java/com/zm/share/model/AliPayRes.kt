package com.zm.share.model

/** The server's Alipay order: the signed order string handed to PayTask.payV2. */
data class AliPayRes(
    val payInfo: String? = null
)
