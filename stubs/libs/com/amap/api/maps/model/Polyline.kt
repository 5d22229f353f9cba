// Stand-in for the AMap map SDK's Polyline (com.amap.api.maps.model): a line on the stand-in map.
package com.amap.api.maps.model

class Polyline(options: PolylineOptions) {
    val points: List<LatLng> = ArrayList(options.points)
    val isDottedLine = options.isDottedLine
    val width = options.width
    val color = options.color
}
