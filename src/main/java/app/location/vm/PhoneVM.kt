/*
 * Holds a phone number, its derived validity flag and a separately set error text. While the phone
 * is unset, the flag emits nothing.
 */
package app.location.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import app.helper.isValidPhone

class PhoneVM : DisposableViewModel() {
    val phone: MutableLiveData<String> = MutableLiveData()
    val phoneValid: LiveData<Boolean> = phone.map { it.isValidPhone() }
    val phoneError: MutableLiveData<CharSequence> = MutableLiveData()
}
