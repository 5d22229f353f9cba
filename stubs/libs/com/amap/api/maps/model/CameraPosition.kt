// Stand-in for the AMap map SDK's CameraPosition (com.amap.api.maps.model).
package com.amap.api.maps.model

class CameraPosition(val target: LatLng, val zoom: Float) {
    override fun toString() = "CameraPosition($target, zoom=$zoom)"
}
