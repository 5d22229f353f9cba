package com.pelvitec.yihecangtao.activity.model

/**
 * What an unpaid order needs at the teller (rest/order/buy, rest/order/payInfo): amount, the
 * credit state and what is left of it, the pay deadline (payOutTime, epoch ms), overdue days,
 * account period and balance (1: the credit is enough).
 */
data class PrepayInfoModel(
    val id: String? = null,
    val orderNo: String? = null,
    val creditState: String? = null,
    val amount: Double? = null,
    val creditSurplusAmount: Double? = null,
    val creditUseAmount: Double? = null,
    val payOutTime: Long = 0,
    val overdueDays: Int = 0,
    val accountPeriod: Int? = null,
    val balance: Int? = null
)
