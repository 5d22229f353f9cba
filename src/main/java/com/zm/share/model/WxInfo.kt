/*
 * Holds a user profile that Gson parses, mapping each lowercase JSON key onto a camelCase
 * property.
 */
package com.zm.share.model

import com.google.gson.annotations.SerializedName

data class WxInfo(

    @SerializedName("headimgurl")
    val avatar: String,
    @SerializedName("openid")
    val openId: String,
    @SerializedName("unionid")
    val unionId: String,
    @SerializedName("nickname")
    val nickname: String,

    )
