package app.location

import cn.zallenex.amaplib.model.ZMLocation

/**
 * A listener of LocationService: gets each location result, null when locating failed.
 */
interface LocationCallback {
    fun onLocation(location: ZMLocation?)
}
