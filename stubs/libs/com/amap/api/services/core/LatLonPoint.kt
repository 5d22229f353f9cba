// Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services.core): a coordinate.
package com.amap.api.services.core

data class LatLonPoint(val latitude: Double, val longitude: Double)
