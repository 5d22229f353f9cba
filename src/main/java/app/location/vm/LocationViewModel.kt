/*
 * Exposes whether the form may be submitted: canSubmit is true only when query is non-empty and
 * the locator holds a location, recomputed whenever either changes.
 */
package app.location.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel

class LocationViewModel : DisposableViewModel() {
    val locator = app.location.edit.base.LocationViewModel()
    val query = MutableLiveData<String>()
    /**
     * Sources are attached on first access, and the value stays null until either source emits.
     */
    val canSubmit by lazy {
        MediatorLiveData<Boolean>().apply {
            addSource(query) {
                value = !it.isNullOrEmpty() && locator.location.value != null
            }
            addSource(locator.location) {
                value = it != null && !query.value.isNullOrEmpty()
            }
        }
    }
}
