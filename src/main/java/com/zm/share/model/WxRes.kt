package com.zm.share.model

/** A WeChat answer that may carry an error code (empty when it succeeded). */
data class WxRes(
    val errcode: String? = null
)
