/*
 * Gives callers one object that forwards session setters and suspending calls to ApiRepository,
 * with each call answering the raw response body. The session values (user id, token, key, city
 * code) are written into ApiRepository, whose later requests read them. The query-style calls all
 * end in ApiRepository.request, while post turns its map into a JSON body first.
 */
package app.api

import app.helper.toJsonRequestBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * ApiRepository.instance: the repository's calls in the form that hands back the body itself
 * (suspending), with its session setters. get / request / requestGet / coroutinesQuery fetch with a
 * GET query; post sends the map as a JSON body.
 */
object SuspendApi {
    val keyName get() = ApiRepository.keyName
    val userId: String
        /**
         * The getter gets its own JVM name because the property's default getter, getUserId, would
         * clash on the JVM with the function getUserId below.
         */
        @JvmName("userIdValue") get() = ApiRepository.userId

    fun getUserId() = ApiRepository.userId

    fun setCityCode(code: String) {
        ApiRepository.cityCode = code
    }

    fun setCredentials(userId: String, token: String, key: String) = ApiRepository.setCredentials(userId, token, key)

    fun initClient() = ApiRepository.initClient()

    suspend fun get(url: String, map: Map<String, Any> = emptyMap()): ResponseBody = ApiRepository.request(url, map)

    suspend fun request(url: String, map: Map<String, Any> = emptyMap()): ResponseBody = ApiRepository.request(url, map)

    suspend fun requestGet(url: String): ResponseBody = ApiRepository.request(url)

    suspend fun coroutinesQuery(url: String, map: Map<String, Any> = emptyMap()): ResponseBody = ApiRepository.request(url, map)

    suspend fun coroutinesRequest(url: String, map: Map<String, Any> = emptyMap()): ResponseBody = ApiRepository.request(url, map)

    /**
     * The map is serialised to JSON by toJsonRequestBody before it is sent, so its values must be
     * types that serialiser can write.
     */
    suspend fun post(url: String, map: Map<String, Any>): ResponseBody = ApiRepository.post(url, map.toJsonRequestBody())

    suspend fun coroutinesGet(url: String, map: Map<String, Any> = emptyMap()) = ApiRepository.coroutinesGet(url, map)

    suspend fun coroutinesPostQuery(url: String, map: Map<String, Any> = emptyMap()) = ApiRepository.coroutinesPostQuery(url, map)

    suspend fun coroutinesPostForm(url: String, map: Map<String, Any> = emptyMap(), json: Boolean = true) =
        ApiRepository.coroutinesPostForm(url, map, json)

    suspend fun coroutinesPostBody(url: String, data: RequestBody) = ApiRepository.coroutinesPostBody(url, data)
}
