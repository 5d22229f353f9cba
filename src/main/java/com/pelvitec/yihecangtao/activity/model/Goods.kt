package com.pelvitec.yihecangtao.activity.model

import java.io.Serializable

/**
 * A goods row as the goods lists send it (rest/classify/subClassify, rest/classifyList ...).
 * goodsId names the goods; id is the row itself (the goods, or a promotion or record of it).
 * minNum / maxNum bound a plain add to cart, setFullNum / setLimitNum a promotion's.
 * In an order: unitPrice and goodsCarNum as bought, goodsWeight per unit and totalGoodsWeight (斤);
 * in an after-sale: applyQuantity asked back and realQuantity taken back.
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
    var goodsCarNum: Int? = null,
    val unitPrice: Double? = null,
    val goodsWeight: Double? = null,
    val totalGoodsWeight: Double? = null,
    val applyQuantity: Double? = null,
    val realQuantity: Double? = null
) : Serializable
