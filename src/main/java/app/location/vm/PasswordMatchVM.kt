/*
 * Combines a password and its confirmation into one observable flag. The flag is true only when
 * the field just edited passes the password check and equals the other, so equality means both are
 * valid.
 */
package app.location.vm

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.base2.DisposableViewModel
import app.helper.isValidPassword

class PasswordMatchVM : DisposableViewModel() {
    val password: MutableLiveData<String> = MutableLiveData("")
    val confirmPassword: MutableLiveData<String> = MutableLiveData("")


    // 联合校验
    val matchResult by lazy {
        // The sources are followed only while the flag is observed.
        MediatorLiveData<Boolean>().apply {

            addSource(password) { pwd ->
                value = pwd.isValidPassword() && pwd == confirmPassword.value
            }

            addSource(confirmPassword) { confirm ->
                value = confirm.isValidPassword() && confirm == password.value
            }
        }
    }


}
