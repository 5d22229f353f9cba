package app.network.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs a request that failed at the HTTP level; Retrofit then reports it as HttpException, which
 * the callers turn into code 110 "网络连接异常".
 */
class ErrorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            Log.d("Page", "HTTP ${response.code()} ${chain.request().url()}")
        }
        return response
    }
}
