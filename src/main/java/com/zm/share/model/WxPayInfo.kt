package com.zm.share.model

/** The server's WeChat pay order: the parameters the WeChat pay request is filled from. */
data class WxPayInfo(
    val payInfo: WxPayRes? = null
)
