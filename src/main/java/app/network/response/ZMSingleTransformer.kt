/*
 * Single transformer that decodes each body with the processor and turns any failure into a
 * fallback value from the error handler.
 */
package app.network.response

import com.velviren.core.network.ZMResponse
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.core.SingleTransformer
import okhttp3.ResponseBody

class ZMSingleTransformer<T>(
    val processor: (ResponseBody) -> Observable<ZMResponse<T>>,
    val errorHandle: (Throwable) -> Observable<ZMResponse<T>>
) : SingleTransformer<ResponseBody, ZMResponse<T>> {
    override fun apply(upstream: Single<ResponseBody>): SingleSource<ZMResponse<T>> {
        return upstream.flatMap {
            // firstOrError takes the processor's first emission and fails with
            // NoSuchElementException if it emits nothing.
            processor.invoke(it).firstOrError()
        }.onErrorResumeNext {
            errorHandle.invoke(it).firstOrError()
        }
    }
}
