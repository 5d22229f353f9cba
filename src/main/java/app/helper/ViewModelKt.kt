/*
 * Reified shortcuts fetch a ViewModel of type T scoped to the activity or fragment itself, unless
 * another store owner, such as the host activity, is passed.
 */
package app.helper

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

inline fun <reified T : ViewModel> AppCompatActivity.getVM(owner: ViewModelStoreOwner = this): T =
    ViewModelProvider(owner)[T::class.java]

inline fun <reified T : ViewModel> Fragment.getVM(owner: ViewModelStoreOwner = this): T =
    ViewModelProvider(owner)[T::class.java]
