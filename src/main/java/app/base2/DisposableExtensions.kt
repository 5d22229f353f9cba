/*
 * Fluent helpers that register a disposable with a view model or composite for later disposal.
 */
package app.base2

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

fun Disposable.disposed(by: DisposableViewModel) {
    by.addDisposable(this)
}

fun Disposable.disposed(by: CompositeDisposable) {
    by.add(this)
}
