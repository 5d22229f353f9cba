/*
 * Single callback that delivers the chosen city, which may be null.
 */
package app.address.callback

import cn.zallenex.amaplib.model.CityModel

interface CityCallback {
    fun onCitySelected(city: CityModel?)
}
