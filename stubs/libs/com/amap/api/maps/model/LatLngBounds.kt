// Stand-in for the AMap map SDK's LatLngBounds (com.amap.api.maps.model) and its builder.
package com.amap.api.maps.model

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    val center: LatLng
        get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    class Builder {
        private val points = ArrayList<LatLng>()

        fun include(point: LatLng): Builder = also { points.add(point) }

        fun build(): LatLngBounds {
            check(points.isNotEmpty()) { "no points included" }
            return LatLngBounds(
                LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
                LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude })
            )
        }
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
