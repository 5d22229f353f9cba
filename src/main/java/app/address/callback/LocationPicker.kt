/*
 * Contract for a location picker: it accepts a location and supplies a city and a title.
 */
package app.address.callback

import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ZMLocation

interface LocationPicker {
    fun getCity(): CityModel?
    fun setLocation(location: ZMLocation?)
    fun getTitle(): String
}
