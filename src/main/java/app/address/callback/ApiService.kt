/*
 * Declares HTTP calls as a Retrofit-style interface, where every call takes its target URL as an
 * argument instead of a fixed path. The calls come in two families: suspend functions that return
 * the raw ResponseBody to coroutine callers, and functions that return an RxJava
 * Single<ResponseBody> to reactive callers. Data travels as a map of parameters, a prepared
 * RequestBody, or a list of multipart parts. Maps default to empty, so a call can send none.
 */
package app.address.callback

import io.reactivex.rxjava3.core.Single
import kotlin.jvm.JvmSuppressWildcards
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    @POST
    suspend fun coroutinesPostRequest(@Url url: String, @Body body: RequestBody): ResponseBody
    suspend fun coroutinesBodyRequest(@Url url: String, @Body body: RequestBody): ResponseBody
    suspend fun coroutinesGet(@Url url: String, @FieldMap params: Map<String, Any> = emptyMap()): ResponseBody
    suspend fun coroutinesPostQuery(url: String, params: Map<String, Any> = emptyMap()): ResponseBody
    @JvmSuppressWildcards
    suspend fun coroutinesPut(@Url url: String, @FieldMap params: Map<String, Any> = emptyMap(), json: Boolean = true): ResponseBody
    @JvmSuppressWildcards
    suspend fun coroutinesPostForm(@Url url: String, @FieldMap params: Map<String, Any> = emptyMap(), json: Boolean = true): ResponseBody
    @JvmSuppressWildcards
    fun post(url: String, params: Map<String, Any> = emptyMap()): Single<ResponseBody>
    suspend fun coroutinesPost(@Url url: String, @FieldMap params: Map<String, Any> = emptyMap(), @Body body: RequestBody, json:Boolean = true): ResponseBody
    suspend fun coroutinesPostMultipart(@Url url: String, @Part params: List<MultipartBody.Part>): ResponseBody
    @JvmSuppressWildcards
    suspend fun coroutinesDelete(@Url url: String, @QueryMap params: Map<String, String> = emptyMap()): ResponseBody
    @JvmSuppressWildcards
    fun get(url: String, params: Map<String, Any> = emptyMap()): Single<ResponseBody>
    fun put(url: String, params: Map<String, Any> = emptyMap()): Single<ResponseBody>
    fun postBody(url: String, body: RequestBody): Single<ResponseBody>
    fun postMultipart(url: String, params: List<MultipartBody.Part>): Single<ResponseBody>
    @JvmSuppressWildcards
    fun delete(url: String, params: Map<String, String> = emptyMap()): Single<ResponseBody>
    fun putBody(url: String, body: RequestBody): Single<ResponseBody>
}
