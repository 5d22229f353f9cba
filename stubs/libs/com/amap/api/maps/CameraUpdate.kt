// Stand-in for the AMap map SDK's CameraUpdate (com.amap.api.maps): a camera change that the
// stand-in AMap applies.
package com.amap.api.maps

class CameraUpdate internal constructor(internal val applyTo: (AMap) -> Unit)
