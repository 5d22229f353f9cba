/*
 * Retrofit interface for a service whose endpoint is supplied per call through @Url, so one
 * interface serves every path. Each request shape comes in a pair: an RxJava Single variant and a
 * suspend variant that returns the body directly. Bodies are raw RequestBody, form fields, query
 * maps or multipart parts, and every result is an untyped ResponseBody that callers decode later.
 * A single shared instance lives in the companion and must be installed with onCreate before
 * create is used.
 */
package app.network.response

import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiService {
    companion object {
        /**
         * Stays uninitialised until onCreate runs, so calling create first throws
         * UninitializedPropertyAccessException.
         */
        lateinit var api: ApiService

        fun onCreate(service: ApiService) {
            api = service
        }

        fun create() = api
    }

    @POST
    fun postBody(
        @Url url: String,
        @Body body: RequestBody
    ): Single<ResponseBody>

    @PUT
    fun putBody(
        @Url url: String,
        @Body body: RequestBody
    ): Single<ResponseBody>
    
    @POST
    suspend fun postBodySuspend(
        @Url url: String,
        @Body body: RequestBody
    ): ResponseBody

    @PUT
    suspend fun putBodySuspend(
        @Url url: String,
        @Body body: RequestBody
    ): ResponseBody
    
    @FormUrlEncoded
    @POST
    @JvmSuppressWildcards
    fun post(
        @Url url: String,
        @FieldMap fields: Map<String, Any> = emptyMap(),
    ): Single<ResponseBody>

    @FormUrlEncoded
    @PUT
    @JvmSuppressWildcards
    fun put(
        @Url url: String,
        @FieldMap fields: Map<String, Any> = emptyMap(),
    ): Single<ResponseBody>
    
    /**
     * The suspend form throws where the Single form would signal onError, for example Retrofit's
     * HttpException on a non-2xx status.
     */
    @FormUrlEncoded
    @POST
    @JvmSuppressWildcards
    suspend fun coroutinesPost(
        @Url url: String,
        @FieldMap fields: Map<String, Any> = emptyMap(),
    ): ResponseBody

    @FormUrlEncoded
    @PUT
    @JvmSuppressWildcards
    suspend fun coroutinesPut(
        @Url url: String,
        @FieldMap fields: Map<String, Any> = emptyMap(),
    ): ResponseBody
    
    @GET
    @JvmSuppressWildcards
    fun get(
        @Url url: String,
        @QueryMap query: Map<String, Any> = emptyMap(),
    ): Single<ResponseBody>

    /**
     * Same request shape as post, with the map named query.
     */
    @FormUrlEncoded
    @POST
    @JvmSuppressWildcards
    fun postQuery(
        @Url url: String,
        @FieldMap query: Map<String, Any> = emptyMap(),
    ): Single<ResponseBody>
    
    @GET
    @JvmSuppressWildcards
    suspend fun coroutinesGet(
        @Url url: String,
        @QueryMap query: Map<String, Any> = emptyMap(),
    ): ResponseBody

    @FormUrlEncoded
    @POST
    @JvmSuppressWildcards
    suspend fun coroutinesPostQuery(
        @Url url: String,
        @FieldMap query: Map<String, Any> = emptyMap(),
    ): ResponseBody
    
    @Multipart
    @POST
    fun postMultipart(
        @Url url: String,
        @Part multiParts: List<MultipartBody.Part>
    ): Single<ResponseBody>
    
    @Multipart
    @POST
    suspend fun postMultipartSuspend(
        @Url url: String,
        @Part multiParts: List<MultipartBody.Part>
    ): ResponseBody
    
    /**
     * Overload of the form-encoded coroutinesPost, told apart by the Body parameter; here the map
     * goes into the URL query string and the body is sent as is.
     */
    @POST
    @JvmSuppressWildcards
    suspend fun coroutinesPost(
        @Url url: String,
        @QueryMap fields: Map<String, Any> = emptyMap(),
        @Body body: RequestBody
    ): ResponseBody
    
    /**
     * The query map is typed String to String, unlike the Any values taken elsewhere.
     */
    @DELETE
    @JvmSuppressWildcards
    fun delete(
        @Url url: String,
        @QueryMap query: Map<String, String> = emptyMap(),
    ): Single<ResponseBody>
    
    @DELETE
    @JvmSuppressWildcards
    suspend fun coroutinesDelete(
        @Url url: String,
        @QueryMap query: Map<String, String> = emptyMap(),
    ): ResponseBody
    
}
