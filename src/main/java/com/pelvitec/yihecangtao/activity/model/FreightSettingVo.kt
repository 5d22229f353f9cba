/*
 * Read-only freight settings whose nullable fields all start at zero rather than null.
 */
package com.pelvitec.yihecangtao.activity.model

/**
 * 运费设置
 */
class FreightSettingVo {
    val goodsWeightTotal: Double? = 0.0
    val kilometreFee: Double? = 0.0
    val kilometreNumber: Int? = 0
    val lowFee: Double? = 0.0
    val isFreeShipping: Int? = 0
    val sendMoney: Double? = 0.0
}
