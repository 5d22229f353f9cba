/*
 * Holds payment parameters that Gson parses, mapping each lowercase JSON key onto a camelCase
 * property.
 */
package com.zm.share.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON key package is a Kotlin keyword, so packageValue holds it.
 */
data class WxPayRes(

    @SerializedName("appid")
    val appId: String,
    @SerializedName("partnerid")
    val partnerId: String,
    @SerializedName("prepayid")
    val prepayId: String,
    @SerializedName("package")
    val packageValue: String,
    @SerializedName("noncestr")
    val nonceStr: String,
    @SerializedName("timestamp")
    val timeStamp: String,
    @SerializedName("sign")
    val sign: String,

    )
