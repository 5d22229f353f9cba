/*
 * Holds an address form's fields as LiveData and derives whether saving is allowed. canSave is
 * built on first read and rechecks isSaveable when the location, address, detail or phone text
 * changes. nameText is neither watched nor checked. The closing getters return these same
 * instances under other names.
 */
package app.location.edit

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel
import app.core.AppHolder
import app.helper.isValidPhone
import cn.shuxiangmendi.user.R

class LocationEditViewModel : DisposableViewModel() {

    val locationSelector =
        app.location.edit.base.LocationViewModel()

    val addressText = MutableLiveData("")

    val detailText = MutableLiveData("")

    val phoneText = MutableLiveData("")

    val nameText = MutableLiveData("")


    val saveButtonText = MutableLiveData(AppHolder.appContext().getString(R.string.save_txt))

    private val canSaveLazy = lazy {

        MediatorLiveData<Boolean>().apply {
            // postValue delivers later on the main thread, so several quick changes may reach
            // observers as one emission.
            addSource(locationSelector.location) { postValue(isSaveable()) }

            addSource(addressText) { postValue(isSaveable()) }
            addSource(detailText) { postValue(isSaveable()) }
            addSource(phoneText) { postValue(isSaveable()) }
        }
    }

    val canSave: MediatorLiveData<Boolean> get() = canSaveLazy.value

    fun isSaveable(): Boolean {

        return locationSelector.location.value != null
                && !addressText.value.isNullOrEmpty()
                && !detailText.value.isNullOrBlank()
                && phoneText.value.isValidPhone() && enabled
    }

    /**
     * A plain var: changing it alone does not emit on canSave; the next source change picks it up.
     */
    var enabled = true

    // The names activity_location_edit's binding (AddressEditBinding) reads these by.
    val address get() = nameText
    val receiver get() = detailText
    val detail get() = addressText
    val phone get() = phoneText
    val saveText get() = saveButtonText
    val saveEnabled get() = canSave
    val locationViewModel get() = locationSelector
    val hintVisible get() = true

}
