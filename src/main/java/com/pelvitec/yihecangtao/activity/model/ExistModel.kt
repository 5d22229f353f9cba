package com.pelvitec.yihecangtao.activity.model

/** Answer of rest/user/exist: whether the phone or WeChat account exists and has a password ("YES"). */
data class ExistModel(
    val accountExist: String? = null,
    val passwordExist: String? = null
)
