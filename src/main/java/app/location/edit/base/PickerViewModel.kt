/*
 * Holds observable picker state: title, subtitle and action texts start empty, selectedIndex
 * starts at -1, and content starts empty.
 */
package app.location.edit.base

import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel

class PickerViewModel : DisposableViewModel() {


    val title = MutableLiveData<String?>("")

    val subtitle = MutableLiveData<String?>("")

    val actionText = MutableLiveData<String?>("")

    val selectedIndex = MutableLiveData<Int>(-1)

    /** The text entered (the order remark). */
    val content = MutableLiveData<String>("")

}
