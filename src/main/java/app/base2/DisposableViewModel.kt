/*
 * View model collecting subscriptions in a lazy composite; onCleared, run by the framework or
 * clearDisposables, disposes them all yet leaves the composite open for new ones.
 */
package app.base2

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class DisposableViewModel  : ViewModel() {

    private val disposables by lazy { CompositeDisposable() }

    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable){
        disposables.add(disposable)
    }

    fun clearDisposables(){
        onCleared()
    }

}
