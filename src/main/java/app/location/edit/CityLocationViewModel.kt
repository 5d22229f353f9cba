/*
 * Holds a city search's state: the query, the chosen city, an expanded flag, and the city's name,
 * which follows city.
 */
package app.location.edit

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import cn.zallenex.amaplib.model.CityModel

class CityLocationViewModel : DisposableViewModel() {

    val searchText = MutableLiveData("")

    val city = MutableLiveData<CityModel>()

    val cityName = city.map { it.name }

    val expanded = MutableLiveData(false)

}
