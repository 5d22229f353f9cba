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
    val auditState: String? = null
)
