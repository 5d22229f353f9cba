/*
 * Turns a raw response body into a typed ZMResponse<T> with Gson, passing on successful responses
 * and throwing ApiException for failed ones. The payload type is read by reflection from the type
 * argument of the concrete subclass, so instances must be subclasses that fix T.
 */
package app.network.response

import android.util.Log
import com.google.gson.Gson
import com.google.gson.internal.`$Gson$Types`
import com.google.gson.reflect.TypeToken
import com.velviren.core.network.ZMResponse
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody

abstract class ResponseProcessor<T : Any?> : (ResponseBody) -> Observable<ZMResponse<T>> {

    private val gsonLazy = lazy { Gson() }
    /**
     * Computed at construction from the runtime class, e.g. object :
     * ResponseProcessor<List<String>>() gives List<String>.
     */
    private val responseType = resolveResponseType(javaClass)

    init {
        Log.d("Page", "ZMProcessor TypeToken = $responseType")
    }

    private fun resolveResponseType(c: Class<*>): Type? {
        val superClass = c.genericSuperclass
        // A subclass extending the raw type has a plain Class as superclass and yields null.
        return if (superClass is Class<*>) {
            null // superclass carries no type argument
        } else `$Gson$Types`.canonicalize(
            (superClass as ParameterizedType).actualTypeArguments[0]
        )
    }

    override fun invoke(body: ResponseBody): Observable<ZMResponse<T>> {
        // Builds ZMResponse<responseType>; the ResponseTypeToken is used only to obtain
        // ZMResponse's raw class.
        val tt = TypeToken.getParameterized(ResponseTypeToken().rawType, responseType)

        val response = gson.fromJson<ZMResponse<T>>(body.charStream(), tt.type)
        // The throw becomes an error of the enclosing flatMap, which ZMSingleTransformer routes to
        // its error handler.
        return if (response.success) {
            Observable.just(response)
        } else {
            throw ApiException(
                response.code,
                response.message
            )
        }
    }

    private val gson get() = gsonLazy.value

    class ResponseTypeToken : TypeToken<ZMResponse<*>?>()
}
