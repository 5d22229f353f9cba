package com.zm.share.model

/** WeChat's OAuth token answer (sns/oauth2/access_token), keys as WeChat sends them. */
data class WxToken(
    val access_token: String? = null,
    val openid: String? = null,
    val unionid: String? = null
)
