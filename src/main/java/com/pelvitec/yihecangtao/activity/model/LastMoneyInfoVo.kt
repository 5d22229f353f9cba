package com.pelvitec.yihecangtao.activity.model

/** One earlier order's carried-over fee (OrderMoneyVo.lastMoneyInfoVoList). */
class LastMoneyInfoVo(
    val lastMoney: Double? = null,
    val orderNo: String? = null
)
