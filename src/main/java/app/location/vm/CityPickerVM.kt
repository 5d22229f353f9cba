/*
 * Keeps a picked city as a plain field that notifies nothing, and its display name as observable
 * text that starts empty.
 */
package app.location.vm

import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel
import cn.zallenex.amaplib.model.CityModel

class CityPickerVM : DisposableViewModel() {
    var city: CityModel? = null
    val cityName: MutableLiveData<String> = MutableLiveData<String>("")
}
