package app.network.response

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory

/**
 * Builds the app's Retrofit: an OkHttp client with the given interceptors, the converter, and the
 * RxJava 3 adapter that the Single calls of ApiService need.
 */
class RetrofitBuilder private constructor() {
    companion object {
        fun getInstance() = RetrofitBuilder()
    }

    private val client = OkHttpClient.Builder()
    private val retrofit = Retrofit.Builder().addCallAdapterFactory(RxJava3CallAdapterFactory.create())

    fun baseUrl(url: String) = apply { retrofit.baseUrl(url) }

    fun addInterceptor(interceptor: Interceptor) = apply { client.addInterceptor(interceptor) }

    fun addConverterFactory(factory: Converter.Factory) = apply { retrofit.addConverterFactory(factory) }

    fun build(): Retrofit = retrofit.client(client.build()).build()
}
