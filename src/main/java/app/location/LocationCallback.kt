package app.location

import cn.zallenex.amaplib.model.ZMLocation

/** Gets each location result of LocationService.requestLocation (null when there is no fix). */
fun interface LocationCallback {
    fun onLocation(location: ZMLocation?)
}
