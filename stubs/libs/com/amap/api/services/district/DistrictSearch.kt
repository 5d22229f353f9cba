// Stand-in for the AMap district search (com.amap.api.services.district.DistrictSearch), a server
// in the real SDK: a small working replacement that answers from AMapStandInData. The keyword
// matches an adcode exactly or a district name with or without its 省/市/区/县 suffix; the best
// matches come first (exact name, then province, city, district).
package com.amap.api.services.district

import android.content.Context
import com.amap.api.services.core.AMapStandInData
import com.amap.api.services.core.LatLonPoint

class DistrictSearch(context: Context?) {
    var query: DistrictSearchQuery? = null

    fun searchDistrict(): DistrictResult {
        val kw = query?.keywords?.trim().orEmpty()
        val levels = listOf("province", "city", "district")
        val hits = if (kw.isEmpty()) emptyList() else AMapStandInData.districts.filter {
            it.adcode == kw || it.name == kw || it.name.trimEnd('省', '市', '区', '县') == kw.trimEnd('省', '市', '区', '县')
        }.sortedWith(compareBy({ it.name != kw }, { levels.indexOf(it.level) }))
        return DistrictResult(ArrayList(hits.map {
            DistrictItem(it.name, it.adcode, it.citycode, it.level, LatLonPoint(it.lat, it.lng))
        }))
    }
}
