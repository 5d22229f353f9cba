package com.zm.share.model

/** rest/pay/wx/payInfo: the signed WeChat pay request. */
data class WxPayInfo(
    val payInfo: WxPayRes? = null
)
