// Stand-in for the AMap reverse geocoder (com.amap.api.services.geocoder.GeocodeSearch), a server
// in the real SDK: a small working replacement that answers from AMapStandInData. A point maps to
// its nearest district (none within 100 km = no answer: null, or a null result with code 1001 to
// the listener); the address is province + city + district, plus the street and name of the
// nearest POI when one lies within 1 km. The async call answers on the main thread.
package com.amap.api.services.geocoder

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapStandInData

class GeocodeSearch(context: Context?) {

    interface OnGeocodeSearchListener {
        fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int)
        fun onGeocodeSearched(result: GeocodeResult?, rCode: Int)
    }

    private var listener: OnGeocodeSearchListener? = null

    fun setOnGeocodeSearchListener(listener: OnGeocodeSearchListener?) {
        this.listener = listener
    }

    fun getFromLocation(query: RegeocodeQuery): RegeocodeAddress? {
        val data = AMapStandInData
        val lat = query.point.latitude
        val lng = query.point.longitude
        val nearest = data.districts.filter { it.level == "district" }
            .map { it to data.distance(lat, lng, it.lat, it.lng) }
            .minByOrNull { it.second }
            ?.takeIf { it.second <= MAX_DISTRICT_METRES }?.first ?: return null
        val area = data.area(nearest.adcode)
        val poi = data.pois.map { it to data.distance(lat, lng, it.lat, it.lng) }
            .filter { it.second <= MAX_POI_METRES }.minByOrNull { it.second }?.first
        val province = area.province?.name ?: ""
        val city = area.city?.name ?: ""
        val street = poi?.let { it.address + it.title } ?: ""
        return RegeocodeAddress(
            formatAddress = province + city + nearest.name + street,
            province = province,
            city = city,
            district = nearest.name,
            cityCode = area.city?.citycode ?: nearest.citycode,
            adCode = nearest.adcode
        )
    }

    fun getFromLocationAsyn(query: RegeocodeQuery) {
        Handler(Looper.getMainLooper()).post {
            val address = getFromLocation(query)
            if (address == null) listener?.onRegeocodeSearched(null, NO_ANSWER)
            else listener?.onRegeocodeSearched(RegeocodeResult(query, address), SUCCESS)
        }
    }

    private companion object {
        const val SUCCESS = 1000
        const val NO_ANSWER = 1001
        const val MAX_DISTRICT_METRES = 100_000.0
        const val MAX_POI_METRES = 1_000.0
    }
}
