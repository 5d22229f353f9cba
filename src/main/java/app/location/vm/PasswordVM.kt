/*
 * Exposes a password and a flag that is true at eight or more characters, e.g. "1234567" gives
 * false and "12345678" gives true.
 */
package app.location.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel

class PasswordVM : DisposableViewModel() {
    val password: MutableLiveData<String> = MutableLiveData("")
    val passwordValid: LiveData<Boolean> = password.map { it.length >= 8 }
}
