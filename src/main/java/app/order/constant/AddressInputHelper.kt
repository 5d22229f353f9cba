/*
 * Provides the input filters for the address field and checks whether a city code appears among
 * the cached open cities.
 */
package app.order.constant

import android.text.InputFilter
import app.ext.AppCache
import app.form.PrintableCharFilter

object AddressInputHelper {

    fun getInputFilters(): Array<InputFilter> {
        val filters = arrayOf<InputFilter>(
            PrintableCharFilter(), InputFilter.LengthFilter(18)
        )
        return filters
    }

    /**
     * 是否支持的cityCode
     */
    fun isCityCodeValid(cityCode: String): Boolean {
        val openCities = AppCache.instance.openCities
        for (province in openCities) {
            // A province with a null cityList is skipped; no match in any province, or an empty
            // openCities, gives false.
            if (province.cityList?.find { it.cityCode == cityCode } != null) {
                return true
            }
        }
        return false
    }
}
