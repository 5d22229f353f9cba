/*
 * Converts any failure in the response pipeline into a ZMResponse carrying a message, a code and
 * no data, so subscribers receive a value instead of an error. API-reported failures keep their
 * own code; every other throwable gets code 110 and a message picked by exception type.
 */
package app.network.response

import com.velviren.core.network.ZMResponse
import io.reactivex.rxjava3.core.Observable
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class ErrorHandler<T> : (Throwable) -> Observable<ZMResponse<T>> {

    override fun invoke(error: Throwable): Observable<ZMResponse<T>> {
        // Prints every error before mapping it, including expected API failures.
        error.printStackTrace()

        val errString = when (error) {
            is ApiException -> {
                // Returns early so the API's own code is kept, e.g. ApiException(401, "expired")
                // becomes ZMResponse("expired", 401, null).
                return Observable.just(
                    ZMResponse(error.message ?: "No Message Error", error.code, null)
                )
            }
            is HttpException, is ConnectException -> "网络连接异常"
            is SocketTimeoutException -> "网络连接超时"
            else -> error.message ?: "No Message Error"
        }

        return Observable.just(
            ZMResponse(
                errString,
                110, // code for errors not reported by the API
                null
            )
        )
    }
}
