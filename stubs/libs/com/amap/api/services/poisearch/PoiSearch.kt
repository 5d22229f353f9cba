// Stand-in for the AMap POI search (com.amap.api.services.poisearch.PoiSearch), a server in the
// real SDK: a small working replacement that answers from AMapStandInData. A query keeps POIs whose
// title, address or district contains the keyword, in the query's city (name, city code or adcode)
// and, with a bound, within its radius; a bound with distance sort orders them nearest first.
// Pages are 1-based. The async search answers on the main thread.
package com.amap.api.services.poisearch

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.amap.api.services.core.AMapStandInData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem

class PoiSearch(context: Context?, private val query: Query) {

    class Query(val keyword: String, val category: String, val city: String) {
        var extensions: String = "base"
        var isDistanceSort: Boolean = false
        var pageSize: Int = 20
        var pageNum: Int = 1
    }

    class SearchBound(val center: LatLonPoint, val radiusInMeters: Int)

    interface OnPoiSearchListener {
        fun onPoiSearched(result: PoiResult?, rCode: Int)
        fun onPoiItemSearched(item: PoiItem?, rCode: Int)
    }

    var bound: SearchBound? = null
    private var listener: OnPoiSearchListener? = null

    fun setOnPoiSearchListener(listener: OnPoiSearchListener?) {
        this.listener = listener
    }

    fun searchPOI(): PoiResult {
        val data = AMapStandInData
        val kw = query.keyword.trim()
        val city = query.city.trim()
        val b = bound
        var hits = data.pois.map { poi ->
            val d = b?.let { data.distance(it.center.latitude, it.center.longitude, poi.lat, poi.lng) }
            Triple(poi, data.area(poi.adcode), d)
        }.filter { (poi, area, d) ->
            (kw.isEmpty() || poi.title.contains(kw) || poi.address.contains(kw) ||
                area.district?.name?.contains(kw) == true) &&
                (city.isEmpty() || area.city?.let {
                    it.name.contains(city) || city.contains(it.name.trimEnd('市')) ||
                        it.citycode == city || it.adcode == city
                } == true) &&
                (d == null || d <= b!!.radiusInMeters)
        }
        if (b != null && query.isDistanceSort) hits = hits.sortedBy { it.third }
        val page = maxOf(query.pageNum, 1)
        val items = hits.drop((page - 1) * query.pageSize).take(query.pageSize).map { (poi, area, _) ->
            PoiItem(
                LatLonPoint(poi.lat, poi.lng), poi.title, poi.address,
                area.city?.name ?: "", poi.adcode, area.district?.name ?: "",
                area.province?.name ?: "", area.province?.adcode ?: ""
            )
        }
        return PoiResult(ArrayList(items))
    }

    fun searchPOIAsyn() {
        Handler(Looper.getMainLooper()).post { listener?.onPoiSearched(searchPOI(), SUCCESS) }
    }

    private companion object {
        const val SUCCESS = 1000
    }
}
