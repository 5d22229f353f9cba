/*
 * Extension functions for Flowable, Observable and Single. hdIO moves subscription work onto the
 * RxJava io scheduler, and toMain delivers emissions on the Android main thread. zmSchedule
 * applies both, in that order. subscribeOn acts on the source wherever it sits in the chain, but
 * observeOn only affects operators after it.
 */
package app.helper

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

fun <T : Any> Flowable<T>.hdIO(): Flowable<T> {
    return this
        .subscribeOn(Schedulers.io())
}

fun <T : Any> Observable<T>.hdIO(): Observable<T> {
    return this
        .subscribeOn(Schedulers.io())
}

fun <T : Any> Single<T>.hdIO(): Single<T> {
    return this
        .subscribeOn(Schedulers.io())
}

fun <T : Any> Flowable<T>.toMain(): Flowable<T> {
    return this
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Observable<T>.toMain(): Observable<T> {
    return this
        .observeOn(AndroidSchedulers.mainThread())
}

fun <T : Any> Single<T>.toMain(): Single<T> {
    return this
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * toMain comes last so that whatever the caller chains afterwards, including the subscriber, runs
 * on the main thread.
 */
fun <T : Any> Flowable<T>.zmSchedule(): Flowable<T> {
    return this.hdIO().toMain()
}

fun <T : Any> Observable<T>.zmSchedule(): Observable<T> {
    return this.hdIO().toMain()
}

fun <T : Any> Single<T>.zmSchedule(): Single<T> {
    return this.hdIO().toMain()
}

/**
 * A Single-only alias that returns the same result as zmSchedule.
 */
fun <T : Any> Single<T>.scheduleSingle(): Single<T> = zmSchedule()
