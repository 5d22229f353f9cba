package app.api

import okhttp3.Interceptor
import okhttp3.Response

object AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // falls back to the guest id while no user id is set
        val request = originalRequest.newBuilder()
            .addHeader("cityCode", ApiRepository.cityCode)
            .addHeader("userId", if (ApiRepository.userId.isEmpty()) ApiRepository.guestId else ApiRepository.userId)
            .addHeader("Authorization", ApiRepository.authorization).build()
        return chain.proceed(request)
    }

}
