package com.pelvitec.yihecangtao.activity.model

/**
 * What an order offers for an after-sale request (rest/saleOrder/findSaleOrderGoodsList): its
 * goods with the quantities ordered (totalGoodsWeight) and delivered (realQuantity).
 */
data class AfterOrderInfoModel(
    val orderNo: String? = null,
    val wareHouseName: String? = null,
    val payMoney: Double? = null,
    val goods: List<Goods> = emptyList()
)
