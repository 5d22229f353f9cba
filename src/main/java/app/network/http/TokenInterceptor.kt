package app.network.http

import app.api.ApiRepository
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps the token current: a response that carries a new one in its Authorization header replaces
 * the token sent with later requests.
 */
class TokenInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        response.header("Authorization")?.takeIf { it.isNotEmpty() }?.let { ApiRepository.authorization = it }
        return response
    }
}
