/*
 * Holds two observable address texts for binding, a main street name and a region prefix, both
 * unset at first.
 */
package app.location.vm

import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel

class AddressTextVM : DisposableViewModel() {
    /**
     * 地址的主要名称
     */
    val streetText: MutableLiveData<String> = MutableLiveData()

    /**
     * 地址的前缀
     */
    val regionText: MutableLiveData<String> = MutableLiveData()
}
