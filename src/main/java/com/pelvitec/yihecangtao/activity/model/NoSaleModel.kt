/*
 * Unsold-order data holding money totals and its goods, convertible into the general OrderModel.
 */
package com.pelvitec.yihecangtao.activity.model

data class NoSaleModel(
    val id: String?,
    val goodsAllMoney: Double?,
    val goodsMoney: Double?,
    val goodsNum: Int?,
    val orderNo: String?,
    val saleOrderList: List<NoSaleGoods>?
) {
    /**
     * Only id, goodsMoney, orderNo, goodsAllMoney and goods mapped through toGoods carry over; a
     * null saleOrderList stays null, and every other argument is zero, empty or null.
     */
    fun toOrderModel() = OrderModel(
        id, 0L, "",
        0.0, goodsMoney, 0.0, "",
        0, orderNo, goodsAllMoney, "",
        0.0, 0.0, "",
        "", "", "", saleOrderList?.map { it.toGoods() }, "",
        "", "", 0, "", "", 0L,
        "", 0L, 0L, 0L, 0L, 0,
        0, 0.0, 0.0, 0.0, 0,
        0.0, null, null
    )
}
