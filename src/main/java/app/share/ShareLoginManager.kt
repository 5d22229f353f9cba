/*
 * Wraps the WeChat, QQ, Weibo and Alipay SDKs in one singleton that handles third-party login,
 * web-page sharing and payment. The suspending entry points authAlipay, loginWx, payAlipay and
 * payWx each store their continuation in a shared field. That continuation is resumed later,
 * either from a coroutine launched on Dispatchers.IO or from onResp, which only runs when the app
 * passes WeChat's reply intent to handleWxIntent. WeChat login runs through onResp,
 * requestWxAccessToken, requestWxUserInfo and the RxJava consumers, and stores the token, open id,
 * union id and user info in the default MMKV instance so a later login can skip the token request.
 * initWxApi must run before any WeChat call because wxApi is lateinit; the Tencent and Weibo APIs
 * are nullable, so their share calls do nothing until initialised.
 */
package app.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.api.ApiRepository
import app.core.file.AppDirs
import app.helper.ZMResponseConverter
import app.helper.toJsonRequestBody
import app.helper.zmSchedule
import app.share.util.toByteArray
import com.alipay.sdk.app.AuthTask
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.sina.weibo.sdk.api.WebpageObject
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.WBAPIFactory
import com.sina.weibo.sdk.share.WbShareCallback
import com.tencent.connect.share.QQShare
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError as TencentUiError
import com.zm.share.model.WxInfo
import com.zm.share.model.WxPayInfo
import com.zm.share.model.WxRes
import com.zm.share.model.WxToken
import com.zm.share.model.AliPayRes
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.coroutines.resume
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

object ShareLoginManager : IWXAPIEventHandler {

    /**
     * Comma-joined permission list given as the scope of the AuthInfo that initWeibo registers.
     */
    const val WEIBO_SCOPE =
        ("email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                + "follow_app_official_microblog," + "invitation_write")

    //微信登录请求的state
    const val LOGIN_WECHAT = "zmLogin"

    //支付宝缓存
    private const val ALI_OPEN_ID_KEY = "aliOpenId"

    //微信登录缓存
    private const val WX_OPEN_ID_KEY = "wxOpenId"
    private const val WX_UNION_ID_KEY = "wxUnionid"
    /**
     * Writing an empty string here (see WxUserInfoConsumer) makes requestWxAccessToken fetch a new
     * token on the next login instead of reusing the cached one.
     */
    private const val WX_TOKEN_KEY = "wxToken"
    private const val WX_INFO_KEY = "wxInfo"

    /**
     * Each getter reads MMKV again on every access, so a value written by a save function is seen
     * at once; a null decode result is turned into an empty string.
     */
    private val aliOpenId: String
        get() = MMKV.defaultMMKV().let {
            return@let it.decodeString(ALI_OPEN_ID_KEY, "") ?: ""
        }


    private val wxOpenId: String
        get() = MMKV.defaultMMKV().let {
            return@let it.decodeString(WX_OPEN_ID_KEY, "") ?: ""
        }

    private val wxUnionId: String
        get() = MMKV.defaultMMKV().let {
            return@let it.decodeString(WX_UNION_ID_KEY, "") ?: ""
        }

    private val wxToken: String
        get() = MMKV.defaultMMKV().let {
            return@let it.decodeString(WX_TOKEN_KEY, "") ?: ""
        }


    /**
     * Public read-only views of the cached values; only the login flows in this object write them.
     */
    val currentAliOpenId: String
        get() = aliOpenId

    val currentWxOpenId: String
        get() = wxOpenId

    val currentWxUnionId: String
        get() = wxUnionId

    val currentWxInfo: WxInfo?
        get() = wxInfo


    /**
     * Returns null when the stored string is null or empty; otherwise it parses the JSON written
     * by saveWxInfo with a new Gson instance.
     */
    private val wxInfo: WxInfo?
        get() = MMKV.defaultMMKV().let {
            return@let it.decodeString(WX_INFO_KEY, "")?.run {
                return@let if (isEmpty()) {
                    null
                } else {
                    Gson().fromJson(this, WxInfo::class.java)
                }
            }
        }

    private fun saveAliOpenId(openId: String) = MMKV.defaultMMKV().encode(ALI_OPEN_ID_KEY, openId)

    private fun saveWxOpenId(openId: String) = MMKV.defaultMMKV().encode(WX_OPEN_ID_KEY, openId)

    private fun saveWxUnionId(unionId: String) = MMKV.defaultMMKV().encode(WX_UNION_ID_KEY, unionId)

    /**
     * A null info writes nothing, so any earlier cached user info stays in place.
     */
    private fun saveWxInfo(info: WxInfo?) = info?.let {
        MMKV.defaultMMKV().encode(WX_INFO_KEY, Gson().toJson(it))
    }

    private fun saveWxToken(token: String) = MMKV.defaultMMKV().encode(WX_TOKEN_KEY, token)

    /**
     * Both stay null until initTencent or initWeibo runs; shareToQq, shareToWeibo and
     * onWeiboActivityResult use safe calls and so skip the SDK while they are null.
     */
    private var tencentApi: Tencent? = null
    private var weiboApi: IWBAPI? = null

    /**
     * Assigned only in initWxApi; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wxApi: IWXAPI

    /**
     * Kept so initWxApi can tell a repeat call from a change; onResp also passes wxSecret to the
     * token request.
     */
    private var wxAppId = ""
    private var wxSecret = ""

    /**
     * Each field holds one pending caller at a time, so starting a second login, auth or payment
     * before the first finishes replaces the stored continuation.
     */
    private var wxLoginCont: CancellableContinuation<LoginEvent?>? = null
    private var authCont: CancellableContinuation<LoginEvent?>? = null
    /**
     * Shared by payAlipay and payWx; notifyPayFailed and onResp resume whichever call stored it
     * last.
     */
    private var payCont: CancellableContinuation<Boolean?>? = null


    /**
     * 初始化腾讯SDK
     * @param appId String
     */

    fun initTencent(context: Context, appId: String, secret: String) {
        tencentApi = Tencent.createInstance(appId, context)
    }

    /**
     * 初始化微博SDK
     * @param appId String
     * @param redirect_url String
     */

    fun initWeibo(context: Context, appId: String, redirect_url: String) {

        // The instance created here is kept for shareToWeibo and onWeiboActivityResult.
        weiboApi = WBAPIFactory.createWBAPI(context)

        weiboApi?.apply {

            // Registers the API with the app key, redirect url and WEIBO_SCOPE before any share is
            // sent.
            registerApp(
                context, AuthInfo(
                    context, appId, redirect_url, WEIBO_SCOPE
                )
            )
        }
    }

    /**
     * 注册微信SDK
     * @param ctx Context
     * @param appId String
     * @param secret String
     */

    fun initWxApi(ctx: Context, appId: String, secret: String) {

        // A repeat call with the same id and secret keeps the existing wxApi; a change in either
        // one re-creates and re-registers it.
        if (wxAppId == appId && wxSecret == secret) {

            return
        }

        wxAppId = appId

        wxSecret = secret

        // wxAppId is assigned first because both createWXAPI and registerApp read the field, not
        // the parameter.
        wxApi = WXAPIFactory.createWXAPI(ctx, wxAppId)

        wxApi.registerApp(wxAppId)
    }


    /**
     * 支付宝授权
     */

    suspend fun authAlipay(
        activity: AppCompatActivity,
        url: String
    ): LoginEvent? = suspendCancellableCoroutine { cont ->

        authCont = cont

        // The network request and the AuthTask call run on the IO dispatcher of the activity's
        // lifecycle scope, so the blocking SDK call stays off the main thread.
        activity.lifecycleScope.launch(Dispatchers.IO) {

            // Any exception from the request or the conversion becomes a failed ZMResponse with a
            // readable message and code 110, so the code below only has to test response.success.
            val response = runCatching {

                // The server returns the auth string that is then handed to the Alipay SDK.
                val body = ApiRepository.instance.get(url)

                return@runCatching withContext(Dispatchers.IO) {

                    return@withContext (object : ZMResponseConverter<String>() {})(body)
                }

            }.getOrElse {

                it.printStackTrace()

                val error = when {

                    // For example, a timeout maps to the timeout message, a malformed body to the
                    // parse message, and any other exception to its own message or a fixed
                    // fallback.
                    it is HttpException || it is ConnectException -> "网络连接异常"

                    it is SocketTimeoutException -> "网络连接超时"

                    it is JsonParseException -> "数据解析异常"

                    else -> it.message ?: "No Message Error"
                }

                ZMResponse(error, 110, null)
            }

            if (response.success) {

                val alipay = AuthTask(activity)

                // Null data is passed as an empty string, so the SDK call is still made.
                val result = alipay.authV2(response.data ?: "", true)

                val state = result["resultStatus"]

                // Only resultStatus "9000" goes on to parse the open id; any other status resumes
                // with the failure event.
                if (state == "9000") {

                    // Example: result "a=1&alipay_open_id=X&b=2" splits into three pairs. The
                    // first pair whose split gives exactly two parts with key alipay_open_id is
                    // "alipay_open_id=X", so X is used. A value that itself contains "=" splits
                    // into three parts and is skipped.
                    result["result"]?.run {

                        val list = split("&")
                        val info = list.firstOrNull {
                            it.split("=").run {
                                size == 2 && get(0) == "alipay_open_id"
                            }
                        }

                        val resultList = info?.split("=")

                        resultList?.let {

                            saveAliOpenId(it[1])

                            // Success caches the id for currentAliOpenId and resumes with the
                            // event built from 3 and the open id.
                            authCont?.resume(LoginEvent(3, null, it[1]))
                        } ?: completeAuth()
                    } ?: completeAuth()
                } else {

                    completeAuth()
                }
            } else {

                completeAuth()
            }
        }
    }

    /**
     * Shared failure path of authAlipay: resumes with the event built from 1 and no data, then
     * clears authCont so no later path resumes the same continuation again.
     */
    private fun completeAuth() {

        authCont?.resume(LoginEvent(1, null, null))

        authCont = null
    }


    /**
     * 登录微信
     */

    suspend fun loginWx(): LoginEvent? = suspendCancellableCoroutine { cont ->

        wxLoginCont = cont

        // This only sends the request. The continuation is resumed later through handleWxIntent,
        // onResp and the token and user-info chain.
        val req = SendAuth.Req()

        req.scope = "snsapi_userinfo"

        // WeChat echoes this state back in SendAuth.Resp; onResp goes on with the login only when
        // it equals LOGIN_WECHAT.
        req.state = LOGIN_WECHAT

        wxApi.sendReq(req)

        Log.d("Page", "发送微信登录请求")
    }

    /**
     * With a cached token this goes straight to the user-info request; otherwise it first
     * exchanges the code for a token, and WxTokenConsumer then calls requestWxUserInfo.
     */
    private fun requestWxAccessToken(secret: String, code: String) {
        //没有缓存token时先请求token
        if (wxToken.isEmpty()) {
            Log.d("Page", "发送wx token请求")
            // Success goes to WxTokenConsumer, which keeps the code for a possible retry; any
            // error goes to WxTokenErrorConsumer, which fails the login.
            ApiRepository
                .get(
                    "https://api.weixin.qq.com/sns/oauth2/access_token",
                    mapOf(
                        "appid" to wxAppId,
                        "secret" to secret,
                        "code" to code,
                        "grant_type" to "authorization_code"
                    )
                )
                .zmSchedule()
                .subscribe(WxTokenConsumer(code), WxTokenErrorConsumer)
        }else {
            requestWxUserInfo(code)
        }
    }

    /**
     * 分享
     * @param type ShareChannel
     * @param title String
     * @param content String
     * @param url String
     * @param logo Bitmap
     */

    fun share(
        activity: Activity,
        type: ShareChannel,
        title: String,
        content: String,
        url: String,
        logo: Bitmap
    ) {
        // WX_FRIEND and WX_TIME_LINE differ only in the scene value 0 or 1 set on the WeChat
        // request. QQ and QQ_ZONE both pass the channel on so shareToQq can pick the target. Any
        // other channel does nothing.
        when (type) {

            ShareChannel.WX_FRIEND -> shareToWx(
                0,
                title,
                content,
                url,
                logo
            )

            ShareChannel.WX_TIME_LINE -> shareToWx(
                1,
                title,
                content,
                url,
                logo
            )

            ShareChannel.QQ -> shareToQq(
                type,
                activity,
                title,
                content,
                url,
                logo
            )

            ShareChannel.QQ_ZONE -> shareToQq(
                type,
                activity,
                title,
                content,
                url,
                logo
            )

            ShareChannel.SINA -> shareToWeibo(
                activity,
                title,
                content,
                url,
                logo
            )

            else -> {}
        }
    }

    private fun shareToWx(
        scene: Int,
        title: String,
        description: String,
        url: String,
        logo: Bitmap
    ) {

        // The link is wrapped in a web-page object, and the message adds title, description and a
        // thumbnail made from the bitmap.
        val webPage = WXWebpageObject()

        webPage.webpageUrl = url

        //创建msg对象，用于传递数据
        val msg = WXMediaMessage(webPage)

        //标题
        msg.title = title

        //描述
        msg.description = description

        //设置缩略图
        msg.thumbData = logo.toByteArray(true)

        //创建一个请求对象
        val req = SendMessageToWX.Req()

        // Gives the prefix followed by the current millis, for example "webpage" and 12345 give
        // "webpage12345".
        req.transaction = transaction("webpage")

        req.message = msg

        req.scene = scene

        // Uses the open id cached by the last WeChat login, read from MMKV at send time.
        req.userOpenId = wxOpenId

        wxApi.sendReq(req)
    }

    private fun shareToQq(
        type: ShareChannel,
        activity: Activity,
        title: String,
        summary: String,
        targetUrl: String,
        logo: Bitmap
    ) {

        // Default-type QQ share of a titled link; the image is added below only when it could be
        // written to disk.
        val params = bundleOf(
            QQShare.SHARE_TO_QQ_REQ_TYPE to QQShare.SHARE_TO_QQ_TYPE_DEFAULT,
            QQShare.SHARE_TO_QQ_TITLE to title,
            QQShare.SHARE_TO_QQ_SUMMARY to summary,
            QQShare.SHARE_TO_QQ_TARGET_URL to targetUrl
        )

        // The QQ SDK takes the image as a local file path, so the bitmap is written to cache
        // first; if that fails the image key is left out and the share still goes ahead with text
        // and link.
        val filePath = saveShareBitmap(logo)

        if (filePath.isNotEmpty()) {
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, filePath)
        }

        // The listener's handlers are empty, so QQ share results are not reported to callers.
        val cb = QqShareListener()

        if (type == ShareChannel.QQ_ZONE) {

            tencentApi?.shareToQzone(activity, params, cb)

        } else {

            tencentApi?.shareToQQ(activity, params, cb)

        }
    }

    private fun shareToWeibo(
        activity: Activity,
        title: String,
        description: String,
        url: String,
        logo: Bitmap
    ) {

        val message = WeiboMultiMessage()

        message.mediaObject = WebpageObject().apply {

            // 设置网页的标题内容
            this.title = title

            // 设置网页的描述内容
            this.description = description

            // 设置网页 Banner 图
            val baos = ByteArrayOutputStream()

            // A compression error is logged and leaves thumbData unset; the message is still sent.
            try {

                logo.compress(Bitmap.CompressFormat.PNG, 85, baos)

                thumbData = baos.toByteArray()

            } catch (e: Exception) {

                e.printStackTrace()
            }

            // The stream is closed in its own try, so a close error cannot undo the thumbnail
            // already assigned.
            try {

                baos.close()

            } catch (e: IOException) {

                e.printStackTrace()
            }

            // 设置网页的跳转地址 (MediaObject.actionUrl)
            actionUrl = url

            // 操作名
            defaultText = "分享网页"
        }

        weiboApi?.shareMessage(message, false)
    }

    /**
     * Always uses the same file name, so each share replaces the last image. Returns the absolute
     * path, or an empty string when the file cannot be opened or written, which shareToQq checks.
     */
    private fun saveShareBitmap(bitmap: Bitmap): String {

        val box = File(AppDirs.cacheDir(), "share_temp.png")

        // The old file is removed first so a failed write cannot leave the previous image at this
        // path.
        if (box.exists()) {

            box.delete()
        }

        try {

            // use closes the stream even when compress or flush throws.
            FileOutputStream(box).use { out ->

                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)

                out.flush()
            }

        } catch (e: FileNotFoundException) {

            e.printStackTrace()

            return ""

        } catch (e: IOException) {

            e.printStackTrace()

            return ""
        }

        return box.absolutePath
    }

    /**
     * A null prefix gives only the millis; otherwise the prefix and millis are joined with no
     * separator.
     */
    private fun transaction(transaction: String?): String {

        return if (transaction == null) System.currentTimeMillis().toString() else transaction + System.currentTimeMillis()
    }


    /**
     * 支付宝支付
     * @param activity Activity
     * @param url String
     * @param params Map<String, Any?>
     * @return Boolean?
     */

    suspend fun payAlipay(
        activity: AppCompatActivity,
        url: String,
        params: Map<String, Any?>
    ): Boolean? = suspendCancellableCoroutine { cont ->

        payCont = cont

        // Same pattern as authAlipay: request and the blocking PayTask call run on the IO
        // dispatcher of the activity's lifecycle scope.
        activity.lifecycleScope.launch(Dispatchers.IO) {

            val response = runCatching {

                val body = ApiRepository.post(url, params.toJsonRequestBody())

                return@runCatching withContext(Dispatchers.IO) {

                    // Converts the body into a response whose data carries the payInfo string for
                    // the SDK.
                    return@withContext (object : ZMResponseConverter<AliPayRes>() {})(body)
                }

            }.getOrElse {

                it.printStackTrace()

                val error = when {

                    it is HttpException || it is ConnectException -> "网络连接异常"

                    it is SocketTimeoutException -> "网络连接超时"

                    it is JsonParseException -> "数据解析异常"

                    else -> it.message ?: "No Message Error"
                }

                ZMResponse(error, 110, null)
            }

            if (response.success) {

                val alipay = PayTask(activity)

                // payInfo is passed as-is, even when the response data is null.
                val result = alipay.payV2(response.data?.payInfo, true)

                val state = result["resultStatus"]

                Log.d("Page", "支付宝支付结果 $result")

                // Only resultStatus "9000" resumes with true and clears payCont; every other
                // status, like a failed request, resumes with false.
                if (state == "9000") {

                    payCont?.resume(true)

                    payCont = null

                } else {

                    notifyPayFailed()
                }
            } else {

                notifyPayFailed()
            }
        }
    }

    /**
     * 微信支付
     * @param url String
     * @param params Map<String, Any?>
     * @param scope LifecycleCoroutineScope
     */

    suspend fun payWx(
        url: String,
        params: Map<String, Any?>,
        scope: LifecycleCoroutineScope
    ): Boolean? = suspendCancellableCoroutine { cont ->

        payCont = cont

        // Unlike payAlipay, success here only sends the PayReq; the continuation stays pending
        // until WeChat answers through handleWxIntent and onResp with a COMMAND_PAY_BY_WX reply.
        scope.launch(Dispatchers.IO) {

            val response = runCatching {

                val body = ApiRepository.post(url, params.toJsonRequestBody())

                withContext(Dispatchers.IO) {

                    return@withContext (object : ZMResponseConverter<WxPayInfo>() {})(body)
                }

            }.getOrElse {

                it.printStackTrace()

                val error = when {

                    it is HttpException || it is ConnectException -> "网络连接异常"

                    it is SocketTimeoutException -> "网络连接超时"

                    it is JsonParseException -> "数据解析异常"

                    else -> it.message ?: "No Message Error"
                }

                ZMResponse(error, 110, null)
            }

            if (response.success) {

                val info = response.data

                val payInfo = info?.payInfo

                // Each field is copied from the server's payInfo; a missing payInfo leaves every
                // field null.
                val payReq = PayReq().apply {

                    appId = payInfo?.appId

                    partnerId = payInfo?.partnerId

                    prepayId = payInfo?.prepayId

                    packageValue = payInfo?.packageValue

                    nonceStr = payInfo?.nonceStr

                    timeStamp = payInfo?.timeStamp

                    sign = payInfo?.sign
                }

                wxApi.sendReq(payReq)

                Log.d("Page", "微信支付参数返回成功 $params")

            } else {

                notifyPayFailed()
            }
        }
    }

    /**
     * Shared failure path for both payment flows and onResp: resumes with false and clears
     * payCont.
     */
    private fun notifyPayFailed() {

        payCont?.resume(false)

        payCont = null
    }

    /**
     * Token and open id are read from MMKV at call time, so this must follow WxTokenConsumer's
     * saves or run with a cached token; the code is only carried so WxUserInfoConsumer can request
     * a new token.
     */
    private fun requestWxUserInfo(code: String) {
        Log.d("Page", "发送wx 获取用户信息")
        ApiRepository
            .get(
                "https://api.weixin.qq.com/sns/userinfo",
                mapOf(
                    "access_token" to wxToken,
                    "openid" to wxOpenId
                )
            )
            .zmSchedule()
            .subscribe(WxUserInfoConsumer(code), WxUserInfoErrorConsumer)
    }

    /**
     * Resumes loginWx with the event built from 1 and no data, then clears the field so it is
     * resumed only once.
     */
    private fun notifyWxLoginFailed() {

        wxLoginCont?.resume(LoginEvent(1, null, null))

        wxLoginCont = null
    }

    /**
     * 处理微信登录和支付结果
     */

    override fun onResp(resp: BaseResp?) {

        Log.d("Page", "微信支付参数返回 ${resp?.type}")

        when {

            // SendAuth.Resp is checked first, so a login reply never reaches the payment branch.
            resp is SendAuth.Resp -> {

                val info = resp

                Log.d("Page", "微信登录返回 ${info.state} errorCode = ${info.errCode}")

                if (info.errCode == BaseResp.ErrCode.ERR_OK) {

                    // An OK reply whose state is not LOGIN_WECHAT is ignored here, leaving
                    // wxLoginCont as it is.
                    when (info.state) {

                        LOGIN_WECHAT -> {

                            requestWxAccessToken(wxSecret, info.code)
                        }
                    }
                } else {

                    notifyWxLoginFailed()
                }
            }

            // Any errCode other than ERR_OK, a user cancel included, resumes the payment with
            // false.
            resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX -> {

                Log.d("Page", "微信支付返回 errorCode = ${resp.errCode}")

                if (resp.errCode == BaseResp.ErrCode.ERR_OK) {

                    payCont?.resume(true)

                    payCont = null
                } else {

                    notifyPayFailed()
                }
            }
        }
    }

    /**
     * Required by IWXAPIEventHandler; requests that WeChat starts are not handled.
     */
    override fun onReq(req: BaseReq?) {

    }

    /**
     * Must be given the intent that WeChat returns to the app; this is what calls onResp and so
     * resumes loginWx and payWx.
     */
    fun handleWxIntent(intent: Intent) {

        wxApi.handleIntent(intent, this)
    }

    /**
     * The reply intent goes to the Weibo SDK with WeiboShareCallback, whose handlers are empty, so
     * Weibo share outcomes are not reported.
     */
    fun onWeiboActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        weiboApi?.also {

            it.doResultIntent(data, WeiboShareCallback())
        }
    }

    /**
     * A failed token request, such as a network error, resumes the login with the failure event.
     */
    object WxTokenErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d("Page", "请求wx token失败...")
            Log.d("Page", "请求wx token报错..." + t.message)
            notifyWxLoginFailed()
        }
    }

    /**
     * A failed user-info request resumes the login with the failure event, and the cached token is
     * left as it is.
     */
    object WxUserInfoErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.d("Page", "获取微信用户信息 " + t.message)
            notifyWxLoginFailed()
        }
    }

    /**
     * t.string() reads the whole body once. A body with a non-empty access_token stores token,
     * open id and union id, nulls as empty strings, before requestWxUserInfo reads them back. Any
     * other body, such as error JSON, fails the login.
     */
    class WxTokenConsumer constructor(private val code: String) : Consumer<ResponseBody> {
        override fun accept(t: ResponseBody) {
            val bodyString = t.string()
            val wxToken = Gson().fromJson(bodyString, WxToken::class.java)
            if (!TextUtils.isEmpty(wxToken.access_token)) { //解析token成功，获取用户信息
                Log.d("Page", "请求wx token解析成功...")
                saveWxToken(wxToken.access_token?:"")
                saveWxOpenId(wxToken.openid?:"")
                saveWxUnionId(wxToken.unionid?:"")
                requestWxUserInfo(code)
            } else { //解析失败
                Log.d("Page", "请求wx token解析失败...")
                notifyWxLoginFailed()
            }
        }
    }
    /**
     * The body is parsed twice: first as WxRes to check errcode, then as WxInfo when errcode is
     * null or empty.
     */
    class WxUserInfoConsumer constructor(private val code: String) : Consumer<ResponseBody> {
        override fun accept(t: ResponseBody) {
            val bodyString = t.string()
            val res = Gson().fromJson(bodyString, WxRes::class.java)
            if (res.errcode.isNullOrEmpty()) { //获取用户信息成功
                val info = Gson().fromJson(bodyString, WxInfo::class.java)
                saveWxInfo(info)
                // Success caches the user info and resumes with the event built from 2, the info
                // and its openId.
                wxLoginCont?.resume(LoginEvent(2, info, info.openId))
                wxLoginCont = null
            } else { //获取失败，token过期时重新请求token
                when (res.errcode) {
                    "42001"-> {
                        // errcode "42001" clears the token and restarts the token request with the
                        // same code.
                        saveWxToken("")
                        requestWxAccessToken(wxSecret, code)
                        // Returning here keeps notifyWxLoginFailed from resuming the login while
                        // the new token request is still running.
                        return
                    }
                    "400001" -> {
                        // errcode "400001" clears the token but still fails this login; any other
                        // errcode fails with the token kept.
                        saveWxToken("")
                    }
                }
                notifyWxLoginFailed()
            }
        }
    }

    /**
     * All handlers are empty, so Weibo share results go nowhere.
     */
    class WeiboShareCallback : WbShareCallback {
        override fun onComplete() {}
        override fun onError(error: UiError?) {}
        override fun onCancel() {}
    }

    /**
     * All handlers are empty, so QQ and Qzone share results are not passed to any caller.
     */
    class QqShareListener : IUiListener {
        override fun onCancel() {

        }

        override fun onComplete(response: Any?) {

        }

        override fun onError(error: TencentUiError?) {

        }
    }
}
