// Stand-in for the AMap district search's DistrictItem (com.amap.api.services.district).
package com.amap.api.services.district

import com.amap.api.services.core.LatLonPoint

class DistrictItem(
    val name: String,
    val adcode: String,
    val citycode: String,
    val level: String,
    val center: LatLonPoint
) {
    override fun toString() = "DistrictItem($name, $adcode, $level)"
}
