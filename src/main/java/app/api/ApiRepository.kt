/*
 * Builds the app's Retrofit client and forwards every request shape to the service it creates,
 * covering RxJava Single calls and suspend calls with map, JSON, raw-body or multipart payloads.
 * The base URL is assembled lazily from the IP and port stored in MmkvCache under keyName, and the
 * first value read is kept for the life of this object. Credentials and city code live in mutable
 * fields that AuthHeaderInterceptor reads on each request, so they can be set before or after
 * initClient. Each request method calls app.network.response.ApiService.create() rather than
 * holding a service of its own.
 */
package app.api

import android.util.Log
import app.address.callback.ApiService
import app.base2.MmkvCache
import app.helper.toJsonRequestBody
import app.network.http.ErrorInterceptor
import app.network.http.GsonConverter
import app.network.http.TokenInterceptor
import app.network.response.RetrofitBuilder
import io.reactivex.rxjava3.core.Single
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

object ApiRepository : ApiService {
    /**
     * The same key is used to look up both the stored IP and the stored port.
     */
    val keyName: String = "ServerIp"
    /** The calls that hand back the body itself, as most callers reach the repository. */
    val instance get() = SuspendApi

    var loggedIn = false
    var ready = false

    // host:port/ address handed to the Retrofit builder as its base URL
    val cacheTag by lazy(CacheTagProvider)
    /**
     * Resolved on first read, normally when cacheTag is built, and not refreshed afterwards.
     */
    val baseUrl by lazy(BaseUrlProvider)

    /**
     * Sent as the userId header; while it is empty, the interceptor sends guestId instead.
     */
    var userId = ""
    var guestId = ""
    var cityCode = ""
    var authorization = ""
    var secretKey = ""

    /**
     * Leaves cityCode and guestId unchanged; AuthHeaderInterceptor attaches the new token from the
     * next request on.
     */
    fun setCredentials(userId: String, token: String, key: String) {
        this.userId = userId
        this.authorization = token
        this.secretKey = key
    }

    fun initClient() {
        Log.d(
            "Page", "${MmkvCache.readIp(keyName)}"
        )
        RetrofitBuilder.getInstance()
            .baseUrl(cacheTag)
            .addInterceptor(AuthHeaderInterceptor)
            .addInterceptor(ErrorInterceptor())
            .addInterceptor(TokenInterceptor())
            .addConverterFactory(GsonConverter())
            .build()
            .create(app.network.response.ApiService::class.java)
            .also { app.network.response.ApiService.onCreate(it) }
    }

    override fun get(url: String, map: Map<String, Any>): Single<ResponseBody> = app.network.response.ApiService.create()
        .get(url, map)

    /**
     * Serialises the map to a JSON body and reuses putBody, as post does with postBody.
     */
    override fun put(url: String, map: Map<String, Any>): Single<ResponseBody> = putBody(url, map.toJsonRequestBody())

    override fun postBody(url: String, data: RequestBody): Single<ResponseBody> = app.network.response.ApiService.create()
        .postBody(url, data)

    override fun delete(url: String, map: Map<String, String>): Single<ResponseBody> = app.network.response.ApiService.create()
        .delete(url, map)

    override fun post(url: String, map: Map<String, Any>): Single<ResponseBody> = postBody(url, map.toJsonRequestBody())

    override fun putBody(url: String, data: RequestBody): Single<ResponseBody> = app.network.response.ApiService.create()
        .putBody(url, data)

    override fun postMultipart(url: String, file: List<MultipartBody.Part>): Single<ResponseBody> =
        app.network.response.ApiService.create().postMultipart(url, file)

    override suspend fun coroutinesPostQuery(url: String, map: Map<String, Any>): ResponseBody =
        app.network.response.ApiService.create().coroutinesPostQuery(url, map)

    /**
     * With json true the map becomes a JSON body; otherwise it goes unchanged to the service's
     * coroutinesPost.
     */
    override suspend fun coroutinesPostForm(
        url: String, map: Map<String, Any>, json: Boolean
    ): ResponseBody =
        if (json) app.network.response.ApiService.create()
            .postBodySuspend(
                url, map.toJsonRequestBody()
            )
        else app.network.response.ApiService.create()
            .coroutinesPost(url, map)

    override suspend fun coroutinesGet(url: String, map: Map<String, Any>): ResponseBody = app.network.response.ApiService.create()
        .coroutinesGet(url, map)

    override suspend fun coroutinesPost(
        url: String,
        query: Map<String, Any>,
        body: RequestBody,
        json: Boolean
    ): ResponseBody = app.network.response.ApiService.create()
        .coroutinesPost(url, query, body)

    override suspend fun coroutinesDelete(url: String, map: Map<String, String>): ResponseBody = app.network.response.ApiService.create()
        .coroutinesDelete(url, map)

    override suspend fun coroutinesPostMultipart(
        url: String,
        file: List<MultipartBody.Part>
    ): ResponseBody = app.network.response.ApiService.create()
        .postMultipartSuspend(url, file)

    override suspend fun coroutinesPostRequest(
        url: String,
        data: RequestBody
    ): ResponseBody = app.network.response.ApiService.create()
        .postBodySuspend(url, data)

    suspend fun coroutinesPostBody(url: String, data: RequestBody): ResponseBody = app.network.response.ApiService.create()
        .putBodySuspend(url, data)

    /**
     * Uses the same json switch as coroutinesPostForm, but with PUT calls.
     */
    override suspend fun coroutinesPut(
        url: String,
        map: Map<String, Any>,
        json: Boolean
    ): ResponseBody = if (json)
        app.network.response.ApiService.create()
            .putBodySuspend(url, map.toJsonRequestBody())
    else app.network.response.ApiService.create()
        .coroutinesPut(url, map)

    /**
     * Delegates to coroutinesPostRequest, so the body is sent with postBodySuspend.
     */
    override suspend fun coroutinesBodyRequest(url: String, body: RequestBody): ResponseBody = coroutinesPostRequest(url, body)

    // GET with a query: the fetches that callers name request / coroutinesRequest
    suspend fun request(url: String, map: Map<String, Any> = emptyMap()): ResponseBody = 
        app.network.response.ApiService.create().coroutinesGet(url, map)

    /**
     * Alias of request; with the empty default map it sends a GET with no query parameters.
     */
    suspend fun coroutinesRequest(url: String, map: Map<String, Any> = emptyMap()): ResponseBody = request(url, map)

    /**
     * Suspend overload for a prebuilt body; the Single post above takes a map instead.
     */
    suspend fun post(url: String, body: RequestBody): ResponseBody = app.network.response.ApiService.create()
        .postBodySuspend(url, body)
}
