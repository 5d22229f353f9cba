// Stand-in for the AMap map SDK's CameraUpdateFactory (com.amap.api.maps).
package com.amap.api.maps

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds

object CameraUpdateFactory {
    @JvmStatic
    fun zoomTo(zoom: Float) = CameraUpdate { it.setCamera(it.cameraTarget, zoom) }

    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.setCamera(latLng, it.cameraZoom) }

    /** Centres the bounds and zooms so they fit the view less the padding (left, right, top, bottom). */
    @JvmStatic
    fun newLatLngBoundsRect(bounds: LatLngBounds, paddingLeft: Int, paddingRight: Int, paddingTop: Int, paddingBottom: Int) =
        CameraUpdate {
            it.setCamera(bounds.center, it.zoomToFit(bounds, paddingLeft + paddingRight, paddingTop + paddingBottom))
        }
}
