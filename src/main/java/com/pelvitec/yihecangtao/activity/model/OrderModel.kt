package com.pelvitec.yihecangtao.activity.model

/**
 * An order (rest/order/list, rest/order/info, the credit bills, the invoice lists). The stand-in
 * server keeps these fields on the rows of its "orders" table. state is one of WAIT_PAY,
 * IN_STOCK, WAIT_DELIVERY, IN_DELIVERY, WAIT_CONFIRM_RECEIPT, COMPLETED, CANCELLED; the times are
 * epoch ms; goods are the order's goods (goodsCarNum the quantity); lat / lon place the shop and
 * driverLat / driverLon the driver while the order is out. The constructor's order is
 * the one NoSaleModel.toOrderModel passes its arguments in.
 */
data class OrderModel(
    val id: String? = null,
    val createTime: Long? = null,
    val userId: String? = null,
    val orderMoney: Double? = null,
    val goodsMoney: Double? = null,
    val sendMoney: Double? = null,
    val state: String? = null,
    val goodsNum: Int? = null,
    val orderNo: String? = null,
    val payMoney: Double? = null,
    val payType: String? = null,
    val couponMoney: Double? = null,
    val serverMoney: Double? = null,
    val urgentState: String? = null,
    val mark: String? = null,
    val receiver: String? = null,
    val phone: String? = null,
    val goods: List<Goods>? = null,
    val address: String? = null,
    val warehouseName: String? = null,
    val cancelObject: String? = null,
    val deliveryBoxNumber: Int? = null,
    val creditOrderNo: String? = null,
    val sendTimeStr: String? = null,
    val payTime: Long? = null,
    val carNumber: String? = null,
    val sendTime: Long? = null,
    val takeTime: Long? = null,
    val cancelTime: Long? = null,
    val payOutTime: Long? = null,
    val withdrawBoxNumber: Int? = null,
    val carryoverType: Int? = null,
    val presentRefund: Double? = null,
    val lastMoney: Double? = null,
    val lastMoneyTotal: Double? = null,
    val overdueDays: Int? = null,
    val goodsWeightTotal: Double? = null,
    val goodsList: List<Goods>? = null,
    val lastMoneyInfoVoList: List<LastMoneyInfoVo>? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    val driverLat: Double? = null,
    val driverLon: Double? = null
) {
    /** Picked in a list (complaints, invoices, credit bills). */
    var select: Boolean = false
}
