package com.pelvitec.yihecangtao.activity.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * An order as rest/order/list, rest/order/info and the other order lists send it. The constructor
 * is positional for NoSaleModel.toOrderModel, so the order of the fields is fixed. state is an
 * OrderState value; the goods lines come as "goods" (each with its count in goodsCarNum); times are ms; cancelObject 0 = cancelled by the system; carryoverType 1 = to be
 * paid with the next order, 3 = nothing carried over, other = refunded.
 */
data class OrderModel(
    val id: String?,
    val createTime: Long?,
    val userId: String?,
    val sendMoney: Double?,
    val goodsMoney: Double?,
    val couponMoney: Double?,
    val mark: String?,
    val goodsNum: Int?,
    val orderNo: String?,
    val orderMoney: Double?,
    val state: String?,
    val payMoney: Double?,
    val serverMoney: Double?,
    val urgentState: String?,
    val payType: String?,
    val receiver: String?,
    val phone: String?,
    @SerializedName("goods")
    val goodsList: List<Goods>?,
    val address: String?,
    val warehouseName: String?,
    val driverName: String?,
    val deliveryBoxNumber: Int?,
    val driverPhone: String?,
    val creditOrderNo: String?,
    val payTime: Long?,
    val sendGoodsTime: String?,
    val sendTime: Long?,
    val takeTime: Long?,
    val cancelTime: Long?,
    val payOutTime: Long?,
    val cancelObject: Int?,
    val withdrawBoxNumber: Int?,
    val presentRefund: Double?,
    val lat: Double?,
    val lon: Double?,
    val carryoverType: Int?,
    val lastMoney: Double?,
    val driverLat: Double?,
    val driverLon: Double?
) : Serializable {
    /** Picked in a choose-orders list; never sent by the server. */
    var select: Boolean = false

    /** The goods lines, empty when the server sent none. */
    val goods: List<Goods> get() = goodsList ?: emptyList()
}
