/*
 * Abstract base for converters that parse an OkHttp response body as JSON into ZMResponse<T> with
 * Gson. The concrete subclass fixes T, which is read once from its generic superclass and combined
 * with ZMResponse's raw class to form the full type for deserialisation.
 */
package app.helper

import com.google.gson.Gson
import com.google.gson.internal.`$Gson$Types`
import com.google.gson.reflect.TypeToken
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ZMResponseConverter<T>(val body: ResponseBody? = null) : (ResponseBody) -> ZMResponse<T> {

    /**
     * The Gson instance is created only on first use, through the gson getter.
     */
    private val gsonLazy = lazy { Gson() }
    private val responseType = javaClass.resolveType()

    class ResponseTypeToken : TypeToken<ZMResponse<*>>()

    // 取子类声明的泛型参数
    private fun Class<*>.resolveType(): Type? {
        val superclass = genericSuperclass
        // A superclass without type arguments leaves the response type null.
        if (superclass is Class<*>) return null

        return `$Gson$Types`.canonicalize((superclass as ParameterizedType).actualTypeArguments[0])
    }

    override fun invoke(body: ResponseBody): ZMResponse<T> {
        // Builds the parameterized type ZMResponse<T> from the raw class and the resolved T, so
        // Gson fills the generic payload as T instead of a generic map.
        val parameterizedType = TypeToken.getParameterized(ResponseTypeToken().rawType, responseType)
        @Suppress("UNCHECKED_CAST")
        return gson.fromJson<Any>(body.charStream(), parameterizedType.type) as ZMResponse<T>
    }

    private val gson: Gson get() = gsonLazy.value
}
