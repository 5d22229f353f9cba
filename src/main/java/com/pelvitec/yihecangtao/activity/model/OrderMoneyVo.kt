/*
 * Order money breakdown of coupon, goods, delivery, service and outstanding totals, with per-order
 * detail in lastMoneyInfoVoList.
 */
package com.pelvitec.yihecangtao.activity.model

class OrderMoneyVo {
    val couponId: String? = ""
    val lastOrderIds: String? = ""
    /**
     * Numeric fields start at zero rather than null, so an instance built without data reports
     * zero amounts.
     */
    val couponMoney: Double? = 0.toDouble()
    val goodsMoney: Double? = 0.toDouble()
    val lastMoneyTotal: Double? = 0.toDouble()
    val orderMoney: Double? = 0.toDouble()
    val sendMoney: Double? = 0.toDouble()
    val serverMoney: Double? = 0.toDouble()
    val lastOrderNumberTotal: Int? = 0
    val goodsWeightTotal: Int? = 0
    val lastMoneyInfoVoList: List<LastMoneyInfoVo>? = null
}
