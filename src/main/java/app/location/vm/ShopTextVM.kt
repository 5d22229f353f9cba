/*
 * Holds a primary and a secondary observable text, both unset at first.
 */
package app.location.vm

import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel

class ShopTextVM : DisposableViewModel() {
    val primaryText: MutableLiveData<String> = MutableLiveData()
    val secondaryText: MutableLiveData<String> = MutableLiveData()
}
