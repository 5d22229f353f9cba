package app.location.vm

import cn.zallenex.amaplib.model.ZMLocation

/**
 * 店铺地址事件
 */
data class ShopAddressEvent(
    val event: Int, val location: ZMLocation,
    val details: String,
)
