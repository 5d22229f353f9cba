/*
 * Extension operators that decode a Single of raw response bodies into Single<ZMResponse<T>>. The
 * ResponseProcessor subclass is created inside an inline reified function, so T is the caller's
 * concrete type.
 */
package app.network.response

import app.helper.zmSchedule
import com.velviren.core.network.ZMResponse
import io.reactivex.rxjava3.core.Single
import okhttp3.ResponseBody

typealias ZMResponseBody = ResponseBody
typealias ZMSingleForBody<T> = Single<ZMResponse<T>>

/**
 * 格式化数据
 */
inline fun <reified T> Single<ZMResponseBody>.zmHandle(): Single<ZMResponse<T>> {
    // The empty anonymous subclass records the reified T in its generic superclass, which
    // ResponseProcessor reads by reflection.
    val processor = object : ResponseProcessor<T>() { }
    val errorHandle = ErrorHandler<T>()
    return compose(ZMSingleTransformer(processor, errorHandle))
}

/**
 * 格式化并执行下一步操作
 */
inline fun <reified T> Single<ZMResponseBody>.zmThen(handle: ErrorHandler<T> = ErrorHandler()): Single<ZMResponse<T>> {
    val processor = object : ResponseProcessor<T>() { }
    // Identical to zmHandle except the error handler is supplied by the caller and zmSchedule is
    // appended.
    return compose(ZMSingleTransformer(processor, handle)).zmSchedule()
}
