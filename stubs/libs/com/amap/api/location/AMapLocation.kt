// Stand-in for the AMap location fix (com.amap.api.location.AMapLocation), as made by the
// AMapLocationClient stand-in, with the fields the app reads.
package com.amap.api.location

import org.json.JSONObject

class AMapLocation(
    val latitude: Double,
    val longitude: Double,
    val city: String,
    val cityCode: String,
    val adCode: String,
    val address: String,
    val aoiName: String,
    val bearing: Float = 0f
) {
    val errorInfo: String get() = "success"

    /** A fix made here is always a success (no fix is a null location). */
    val errorCode: Int get() = LOCATION_SUCCESS

    /** The fix as JSON text; the level is accepted and ignored (every field is included). */
    fun toJson(level: Int): String = JSONObject()
        .put("latitude", latitude).put("longitude", longitude).put("city", city)
        .put("cityCode", cityCode).put("adCode", adCode).put("address", address)
        .put("aoiName", aoiName).put("bearing", bearing.toDouble())
        .toString()

    companion object {
        const val LOCATION_SUCCESS = 0
    }
}
