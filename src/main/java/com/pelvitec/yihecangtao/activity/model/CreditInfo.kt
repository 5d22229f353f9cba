package com.pelvitec.yihecangtao.activity.model

/**
 * rest/credit/creditInfo: credit left (amount), account period, the bill, and creditCode, which is
 * not empty once a pay password is set.
 */
data class CreditInfo(
    val amount: Double? = null,
    val accountPeriod: Int? = null,
    val billAmount: Double? = null,
    val creditCode: String? = null
) {
    val hasPwd: Boolean get() = !creditCode.isNullOrEmpty()
}
