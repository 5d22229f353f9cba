package com.zm.share.model

/** WeChat's oauth2/access_token answer; the field names are its JSON keys. */
data class WxToken(
    val access_token: String? = null,
    val openid: String? = null,
    val unionid: String? = null
)
