// Stand-in for the AMap map SDK's Marker (com.amap.api.maps.model): a marker on the stand-in map.
package com.amap.api.maps.model

class Marker(options: MarkerOptions, private val onChange: (Marker, Boolean) -> Unit) {
    var position: LatLng? = options.position
        set(value) { field = value; onChange(this, false) }
    /** The icon last set (the app sets it through setIcon). */
    var currentIcon: BitmapDescriptor? = options.icon
        private set
    val anchorU = options.anchorU
    val anchorV = options.anchorV
    val zIndex = options.zIndex

    /** Any value the app attaches to the marker. */
    var `object`: Any? = null

    fun setIcon(descriptor: BitmapDescriptor?) {
        currentIcon = descriptor
        onChange(this, false)
    }

    fun remove() = onChange(this, true)
}
