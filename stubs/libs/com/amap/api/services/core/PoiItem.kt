// Stand-in for the AMap search SDK's PoiItem (com.amap.api.services.core): one POI of a search
// answer, with the fields the app reads.
package com.amap.api.services.core

class PoiItem(
    val latLonPoint: LatLonPoint,
    val title: String,
    val snippet: String,
    val cityName: String,
    val adCode: String,
    val adName: String,
    val provinceName: String,
    val provinceCode: String
) {
    override fun toString() = "PoiItem($title, $snippet, $adCode)"
}
