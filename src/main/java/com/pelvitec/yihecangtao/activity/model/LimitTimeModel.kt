package com.pelvitec.yihecangtao.activity.model

import java.io.Serializable

/**
 * A flash-sale time slot (rest/goodsOperate/getGoodsScrambleTimeIntervalList): from beginDate to
 * endDate (hours of the day); state 1 = on sale now, 2 = starting later.
 */
data class LimitTimeModel(
    val id: String? = null,
    val beginDate: Int? = null,
    val endDate: Int? = null,
    val state: Int? = null
) : Serializable {
    fun getStateStr(): String = when (state) {
        1 -> "抢购中"
        2 -> "即将开始"
        else -> "已结束"
    }
}
