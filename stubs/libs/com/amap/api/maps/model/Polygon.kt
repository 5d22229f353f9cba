// Stand-in for the AMap map SDK's Polygon (com.amap.api.maps.model): an area on the stand-in map,
// with a real point-in-polygon test.
package com.amap.api.maps.model

class Polygon(options: PolygonOptions) {
    val points: List<LatLng> = ArrayList(options.points)
    val strokeColor = options.strokeColor
    val strokeWidth = options.strokeWidth
    val fillColor = options.fillColor

    /** Even-odd ray cast on the latitude/longitude plane. */
    fun contains(point: LatLng): Boolean {
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            if ((a.latitude > point.latitude) != (b.latitude > point.latitude) &&
                point.longitude < (b.longitude - a.longitude) * (point.latitude - a.latitude) /
                (b.latitude - a.latitude) + a.longitude
            ) inside = !inside
            j = i
        }
        return inside
    }

    override fun toString() = "Polygon(${points.size} points)"
}
