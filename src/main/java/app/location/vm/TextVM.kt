/*
 * Holds one observable text, unset until it is first assigned.
 */
package app.location.vm

import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel

class TextVM : DisposableViewModel() {
    val text: MutableLiveData<CharSequence> = MutableLiveData()
}
