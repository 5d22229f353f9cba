package app.network.http

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type

/**
 * The app's converter: Gson for any body type other than the raw RequestBody / ResponseBody, which
 * Retrofit's built-in converters take first.
 */
class GsonConverter : Converter.Factory() {
    private val gson = GsonConverterFactory.create()

    override fun responseBodyConverter(
        type: Type, annotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<ResponseBody, *>? = gson.responseBodyConverter(type, annotations, retrofit)

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? = gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
}
