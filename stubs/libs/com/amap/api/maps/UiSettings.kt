// Stand-in for the AMap map SDK's UiSettings (com.amap.api.maps): the switches the app sets. The
// stand-in map has no gestures, so they are only kept.
package com.amap.api.maps

class UiSettings {
    var isZoomGesturesEnabled = true
    var isScrollGesturesEnabled = true
    var isRotateGesturesEnabled = true
    var isTiltGesturesEnabled = true
}
