// Stand-in for the AMap location options (com.amap.api.location.AMapLocationClientOption): the
// client stand-in keeps them but has nothing to tune.
package com.amap.api.location

class AMapLocationClientOption {
    enum class AMapLocationMode { Hight_Accuracy }
    enum class AMapLocationPurpose { Transport }

    var locationMode: AMapLocationMode = AMapLocationMode.Hight_Accuracy
    var locationPurpose: AMapLocationPurpose? = null
    var isMockEnable: Boolean = false
    var isLocationCacheEnable: Boolean = true
    var isWifiScan: Boolean = true
    var interval: Long = 2000
    var httpTimeOut: Long = 30000
}
