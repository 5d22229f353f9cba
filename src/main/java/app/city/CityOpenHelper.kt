package app.city

import app.ext.AppCache

/**
 * Whether a city code names one of the open cities (AppCache.openCities, from rest/city/openList).
 */
object CityOpenHelper {
    fun isCityCodeValid(cityCode: String): Boolean =
        cityCode.isNotEmpty() && AppCache.openCities.any { p -> p.cityList.orEmpty().any { it.cityCode == cityCode } }
}
