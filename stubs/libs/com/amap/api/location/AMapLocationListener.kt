// Stand-in for the AMap location listener (com.amap.api.location.AMapLocationListener).
package com.amap.api.location

interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation?)
}
