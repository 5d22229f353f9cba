package com.pelvitec.yihecangtao.activity.model

/**
 * The signed-in user, as login and rest/user/{id} return it; cached whole as JSON for auto-login.
 * isLock "PROHIBIT" marks a locked account; auditState is the shop certification state
 * (UNDER_REVIEW, PASSED, REJECTED).
 */
data class UserModel(
    val id: String? = null,
    val token: String? = null,
    val randomKey: String? = null,
    val phone: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val cityCode: String? = null,
    val isLock: String? = null,
    val isCancel: String? = null,
    val isAuth: String? = null,
    val isCredit: String? = null,
    val shopName: String? = null,
    val auditState: String? = null,
    // the shop certification form (RegisterShopVM.fillInfo): qualification is "qualification,license"
    // picture URLs, facadeInfo the facade picture URLs joined by ","
    val shopkeeperName: String? = null,
    val telephone: String? = null,
    val cityName: String? = null,
    val addressInfo: AddressInfo = AddressInfo(),
    val qualification: String? = null,
    val facadeInfo: String? = null,
    val lat: Double? = null,
    val lon: Double? = null
)
