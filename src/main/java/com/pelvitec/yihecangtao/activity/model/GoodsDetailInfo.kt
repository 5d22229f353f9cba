package com.pelvitec.yihecangtao.activity.model

/** A goods' detail page (rest/goods/{id}): the goods, its intro text and its gallery. */
data class GoodsDetailInfo(
    val id: String? = null,
    val goodsId: String? = null,
    val goodsName: String? = null,
    val goodsExplain: String? = null,
    val goodsListImg: String? = null,
    val goodsPrice: Double? = null,
    val unitStr: String? = null,
    val minNum: Int? = null,
    val maxNum: Int? = null,
    val state: String? = null,
    val goodsIntro: String? = null,
    val goodsImages: List<GoodsImage>? = null,
    val goodsCarNum: Int? = null
)
