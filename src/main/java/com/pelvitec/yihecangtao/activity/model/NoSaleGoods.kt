package com.pelvitec.yihecangtao.activity.model

/**
 * A goods row of an order not yet taken to after-sale (NoSaleModel.saleOrderList), carrying the
 * fields an order's goods row shows; toGoods gives the Goods that OrderModel lists.
 */
data class NoSaleGoods(
    val goodsId: String?,
    val goodsName: String?,
    val goodsListImg: String?,
    val unitStr: String?,
    val unitPrice: Double?,
    val goodsCarNum: Int?,
    val goodsWeight: Double?,
    val totalGoodsWeight: Double?
) {
    fun toGoods() = Goods(
        goodsId = goodsId, goodsName = goodsName, goodsListImg = goodsListImg, unitStr = unitStr,
        unitPrice = unitPrice, goodsCarNum = goodsCarNum, goodsWeight = goodsWeight,
        totalGoodsWeight = totalGoodsWeight
    )
}
