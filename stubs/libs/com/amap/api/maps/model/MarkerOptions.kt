// Stand-in for the AMap map SDK's MarkerOptions (com.amap.api.maps.model).
package com.amap.api.maps.model

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    var anchorU = 0.5f
        private set
    var anchorV = 1f
        private set
    var zIndex = 0f
        private set

    fun position(latLng: LatLng): MarkerOptions = also { position = latLng }
    fun icon(descriptor: BitmapDescriptor?): MarkerOptions = also { icon = descriptor }
    fun anchor(u: Float, v: Float): MarkerOptions = also { anchorU = u; anchorV = v }
    fun zIndex(z: Float): MarkerOptions = also { zIndex = z }
}
