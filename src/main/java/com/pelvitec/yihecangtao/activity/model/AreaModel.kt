package com.pelvitec.yihecangtao.activity.model

import com.amap.api.maps.model.LatLng

/**
 * One corner of a delivery route's service area (rest/goodsOperate/getCarRouteInfo): the corners
 * of one carRouteId, in order, make its polygon.
 */
class AreaModel(
    val carRouteId: String?,
    val lat: Double,
    val lon: Double
) {
    val latLng: LatLng get() = LatLng(lat, lon)
}
