package app.helper

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

fun <T : Any> LiveData<T>.toBehaviorSubject() : BehaviorSubject<T> {
    // Seeds the subject with the current value, so new subscribers get it at once. RxJava 3
    // rejects null, so a LiveData with no value yet starts an empty subject.
    val rxSubject = value?.let { BehaviorSubject.createDefault(it) } ?: BehaviorSubject.create()
    // The observer is never removed. Registration must happen on the main thread.
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            // Stops forwarding once the subject has completed.
            if (!rxSubject.hasComplete()) {
                rxSubject.onNext(value)
            }
        }
    })
    return rxSubject
}

fun <T : Any> LiveData<T>.toPublishSubject(): PublishSubject<T> {
    // Emits only changes delivered after subscription. No current value is replayed.
    val rxSubject = PublishSubject.create<T>()
    observeForever(object : Observer<T> {
        override fun onChanged(value: T) {
            if (!rxSubject.hasComplete()) {
                rxSubject.onNext(value)
            }
        }
    })
    return rxSubject
}

fun LiveData<CharSequence>.toPair(key: String): Pair<String, String> {
    return Pair(key, toParam())
}

fun LiveData<CharSequence>.toParam(): String {
    // Null value maps to an empty string.
    return value?.toString() ?: ""
}
