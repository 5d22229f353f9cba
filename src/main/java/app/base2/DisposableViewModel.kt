package app.base2

import d.u.r0
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

abstract class DisposableViewModel  : r0() {

    private val disposables by lazy { CompositeDisposable() }

    override fun d() {
        super.d()
        // clear() disposes every added item but keeps the container open for later additions.
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable){
        disposables.add(disposable)
    }

    fun clearDisposables(){
        d()
    }

}
