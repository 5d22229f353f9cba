// Stand-in for the AMap map SDK's PolygonOptions (com.amap.api.maps.model).
package com.amap.api.maps.model

class PolygonOptions {
    val points = ArrayList<LatLng>()
    var strokeColor = 0xFF000000.toInt()
        private set
    var strokeWidth = 10f
        private set
    var fillColor = 0xFF000000.toInt()
        private set

    fun addAll(latLngs: Iterable<LatLng>): PolygonOptions = also { points.addAll(latLngs) }
    fun strokeColor(color: Int): PolygonOptions = also { strokeColor = color }
    fun strokeWidth(width: Float): PolygonOptions = also { strokeWidth = width }
    fun fillColor(color: Int): PolygonOptions = also { fillColor = color }
}
