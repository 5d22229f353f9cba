// Stand-in for the AMap map SDK's PolylineOptions (com.amap.api.maps.model).
package com.amap.api.maps.model

class PolylineOptions {
    val points = ArrayList<LatLng>()
    var isDottedLine = false
    var width = 10f
        private set
    var color = 0xFF000000.toInt()
        private set

    fun addAll(latLngs: Iterable<LatLng>): PolylineOptions = also { points.addAll(latLngs) }
    fun add(vararg latLngs: LatLng): PolylineOptions = also { points.addAll(latLngs) }
    fun width(w: Float): PolylineOptions = also { width = w }
    fun color(c: Int): PolylineOptions = also { color = c }
}
