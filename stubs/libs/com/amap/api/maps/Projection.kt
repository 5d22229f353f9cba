// Stand-in for the AMap map SDK's Projection (com.amap.api.maps): Web Mercator at the stand-in
// camera's zoom, with the camera target at the map's centre point.
package com.amap.api.maps

import android.graphics.Point
import com.amap.api.maps.model.LatLng
import kotlin.math.roundToInt

class Projection internal constructor(private val map: AMap) {
    fun toScreenLocation(latLng: LatLng): Point {
        val (x, y) = map.screenXY(latLng)
        return Point(x.roundToInt(), y.roundToInt())
    }
}
