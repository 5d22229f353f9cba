package com.zm.share.model

/** The error part of a WeChat API answer: errcode is absent on success. */
data class WxRes(
    val errcode: String? = null
)
