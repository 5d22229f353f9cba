// Stand-in for the AMap location client (com.amap.api.location.AMapLocationClient): the device's
// location comes from a setting. The system property `standin.location` =
// "lat,lng,cityCode,city,adCode" is the fix; unset (or unreadable) means no fix, and the listener
// gets null, which is what the app's listener takes as "no location". Each startLocation answers
// once, on the main thread (it does not repeat at the option's interval). The address and AOI name
// of a fix come from the search stand-in's data (AMapStandInData) when it knows the place.
package com.amap.api.location

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery

class AMapLocationClient(private val context: Context) {
    private var option: AMapLocationClientOption? = null
    private var listener: AMapLocationListener? = null
    private var runs = 0

    var isStarted: Boolean = false
        private set

    fun setLocationOption(option: AMapLocationClientOption) {
        this.option = option
    }

    fun setLocationListener(listener: AMapLocationListener) {
        this.listener = listener
    }

    fun startLocation() {
        isStarted = true
        val run = ++runs
        Handler(Looper.getMainLooper()).post {
            // A stop (or a newer start) before this runs cancels this answer.
            if (isStarted && run == runs) listener?.onLocationChanged(readFix())
        }
    }

    fun stopLocation() {
        isStarted = false
    }

    private fun readFix(): AMapLocation? {
        val parts = System.getProperty("standin.location")?.split(',')?.map { it.trim() } ?: return null
        if (parts.size < 5) return null
        val lat = parts[0].toDoubleOrNull() ?: return null
        val lng = parts[1].toDoubleOrNull() ?: return null
        val address = GeocodeSearch(context).getFromLocation(RegeocodeQuery(LatLonPoint(lat, lng), 50f, "autonavi"))
        return AMapLocation(
            latitude = lat,
            longitude = lng,
            city = parts[3],
            cityCode = parts[2],
            adCode = parts[4],
            address = address?.formatAddress ?: "",
            aoiName = ""
        )
    }
}
