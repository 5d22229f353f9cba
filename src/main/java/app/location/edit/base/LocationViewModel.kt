/*
 * Holds one optional location and derives display text, a nullable address and a presence flag
 * from it through LiveData maps, so all three follow each change to location.
 */
package app.location.edit.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import app.core.AppHolder.app
import cn.zallenex.amaplib.model.ZMLocation
import cn.shuxiangmendi.user.R

class LocationViewModel : DisposableViewModel() {

    val location = MutableLiveData<ZMLocation?>()

    val displayAddress:LiveData<String> =
        location.map {
            // A null location shows the select-address string from resources in place of a name.
            it?.let { location ->
                location.nameOrAddress
            } ?: app.getString(R.string.location_select_address)
        }

    val address:LiveData<String?> = location.map {
        it?.let {
            it.address
        } ?: null
    }

    val hasLocation:LiveData<Boolean> = location.map { it != null }

    init {
        // Giving location an explicit null value lets the mapped values emit the placeholder text
        // and false once observed.
        location.value = null
    }

}
