package com.pelvitec.yihecangtao.activity.model

import java.io.Serializable

/**
 * A goods row as the goods lists send it (rest/classify/subClassify, rest/classifyList ...).
 * goodsId names the goods; id is the row itself (the goods, or a promotion or record of it).
 * minNum / maxNum bound a plain add to cart, setFullNum / setLimitNum a promotion's.
 */
data class Goods(
    val id: String? = null,
    val goodsId: String? = null,
    val goodsName: String? = null,
    val goodsExplain: String? = null,
    val goodsListImg: String? = null,
    val defaultPrice: Double? = null,
    val goodsPrice: Double? = null,
    val unitStr: String? = null,
    val minNum: Int? = null,
    val maxNum: Int? = null,
    val setFullNum: Int? = null,
    val setLimitNum: Int? = null,
    var goodsCarNum: Int? = null
) : Serializable
