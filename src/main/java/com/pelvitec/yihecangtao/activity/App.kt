/*
 * Sets up the app process: it keeps a static reference to itself, starts the API client, location,
 * crash reporting and social-login SDKs, and then starts loading startup data, resolves the
 * current city and restores a saved login. Network reads go through parseResponse, which turns a
 * ResponseBody into a ZMResponse and turns any thrown error into an error response instead of
 * letting it propagate. Results are written into AppCache fields or GlobalState LiveData. Login
 * state has three parts that prepareLogin, tryAutoLogin and logout change together: the
 * ApiRepository credentials, the enabled and user LiveData, and the cached autoLoginInfo.
 */
package com.pelvitec.yihecangtao.activity

import android.util.Log
import app.api.ApiRepository
import app.core2.BaseApplication
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.showToastText
import app.location.LocationService
import app.location.ui.LoginDialogFragment
import app.share.ShareLoginManager
import cn.jpush.android.api.JPushInterface
import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ProvinceModel
import com.pelvitec.yihecangtao.activity.model.OrderSetModel
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.tencent.bugly.crashreport.CrashReport
import app.base2.BaseActivity
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class App : BaseApplication() {
    companion object {
        /**
         * Set in initModules; reading it before that throws UninitializedPropertyAccessException.
         */
        lateinit var app: App
            private set
    }

    override fun initModules() {
        app = this

        ApiRepository.instance.initClient()
        LocationService.init(this)
        LocationService.initCityCodeDb(app = this)

        // The third argument turns on Bugly's debug mode.
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", true);

        ShareLoginManager.initWxApi(
            this,
            AppCache.instance.wxAppId,
            AppCache.instance.wxSecret
        )
        ShareLoginManager.initTencent(this, AppCache.instance.qqAppId, AppCache.instance.qqSecret)
        ShareLoginManager.initWeibo(this, AppCache.instance.wbAppId, AppCache.instance.wbRedirectUrl)
        // loadOpenCity and loadOrderSet only launch coroutines and return at once, so their
        // results can arrive after initCity and tryAutoLogin have run.
        loadOpenCity()
        loadOrderSet()
        initCity()
        tryAutoLogin()
    }

    // Runs the request and parses its body off the main thread; any failure becomes an error response with code 110
    private suspend inline fun <reified T> parseResponse(request: () -> ResponseBody): ZMResponse<T> {
        return try {
            // request() runs in the caller's context, which is Main for the cart calls; only the
            // conversion below moves to IO.
            val body = request()
            withContext(Dispatchers.IO) {
                // The anonymous subclass records the concrete reified T in its generic superclass,
                // so the type is kept at runtime.
                object : ZMResponseConverter<T>(body) {}.invoke(body)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // For example, a SocketTimeoutException gives "网络连接超时", and an exception with no
            // message gives "No Message Error".
            val message = when (e) {
                is HttpException, is ConnectException -> "网络连接异常"
                is SocketTimeoutException -> "网络连接超时"
                is JsonParseException -> "数据解析异常"
                else -> e.message ?: "No Message Error"
            }
            ZMResponse<T>(message, 110, null)
        }
    }

    private fun loadOpenCity() {
        GlobalScope.launch(Dispatchers.IO) {
            parseResponse<List<ProvinceModel>> { ApiRepository.instance.get("rest/city/openList") }
                .also {
                    if (it.success && it.data != null) {
                        // A failed or empty reply leaves the cached cities as they were.
                        AppCache.instance.openCities = it.data!!
                    }
                }
        }
    }

    private fun loadOrderSet() {
        GlobalScope.launch(Dispatchers.IO) {
            parseResponse<OrderSetModel> { ApiRepository.instance.post("rest/order/orderSetInfo", emptyMap()) }
                .also {
                    if (it.success) {
                        // A value of 30 caches 30; a missing data object or missing endCancelTime
                        // falls back to 5.
                        AppCache.instance.orderCancelTime = it.data?.endCancelTime?.toLong() ?: 5
                    }
                }
        }
    }

    fun getCartCount() {
        // Runs on Main, so LiveData can be set with value directly.
        GlobalScope.launch(context = Dispatchers.Main) {
            parseResponse<JsonElement> { ApiRepository.instance.get("rest/goods/getForGoodsCarTypeNumByUserId") }
                .also {
                    if (it.success && it.data != null) {
                        // The reply is a raw JsonElement read as an int, so a reply of 3 sets the
                        // badge to 3.
                        GlobalState.instance.countLiveData.value = it.data!!.asInt
                    }
                }
        }
    }

    fun getCartList(tip: Boolean = false, block: ((Boolean) -> Unit) = {}) {
        GlobalScope.launch(context = Dispatchers.Main) {
            parseResponse<List<ShopCart>?> { ApiRepository.instance.get("rest/goodsOperate/goodsOperateList") }
                .also {
                    // The callback gets the success flag before the LiveData is updated, whether
                    // or not tip is set; on failure the cart list is left unchanged.
                    block(it.success)
                    if (it.success) {
                        GlobalState.instance.shopCartLiveData.value = it.data
                    } else if (tip) {
                        showToastText(msg = it.message)
                    }
                }
        }
    }

    // At start, and again when location is allowed at the main screen's prompt.
    fun initCity() {
        // Without location permission nothing is located: the city picked last, else the default city.
        if (!AppCache.instance.isLocationPermission) {
            val city = AppCache.instance.lastCity ?: AppCache.instance.defaultCity
            ApiRepository.instance.setCityCode(city.cityCode)
            GlobalState.instance.cityLiveData.value = city
            return
        }
        // Runs off the main thread, so the LiveData values are posted.
        GlobalScope.launch(Dispatchers.IO) {
            val location = LocationService.locate()
            val lastCity = AppCache.instance.lastCity
            Log.d("Page", "上次选择城市 $lastCity")
            if (location != null) {
                GlobalState.instance.locationLiveData.postValue(location)
                if (lastCity == null) {
                    // A fix without a city code sets an empty code; the city shown is built with
                    // id -1 from the fix's city name and code.
                    ApiRepository.instance.setCityCode(location.cityCode ?: "")
                    GlobalState.instance.cityLiveData.postValue(CityModel(
                        -1,
                        location.city ?: "",
                        location.cityCode ?: "",
                        location
                    ))
                } else {
                    ApiRepository.instance.setCityCode(lastCity.cityCode)
                    GlobalState.instance.cityLiveData.postValue(lastCity)
                }
            } else {
                // Without a location fix the city picked last, else the default city, supplies the city code.
                Log.d("Page", " 未获取到当前位置,使用默认城市${AppCache.instance.defaultCity.name}")
                val city = lastCity ?: AppCache.instance.defaultCity
                ApiRepository.instance.setCityCode(city.cityCode)
                GlobalState.instance.cityLiveData.postValue(city)
            }
        }
    }

    fun loginAnd(ctx: BaseActivity, block: (Boolean) -> Unit) {
        // When not logged in, the dialog is shown and the block still runs at once with false;
        // what happens in the dialog does not call the block.
        if (!GlobalState.instance.isEnabled) {
            LoginDialogFragment().show(ctx.supportFragmentManager, "LoginDialog")
        }
        block(GlobalState.instance.isEnabled)
    }

    fun checkLogin(ctx: BaseActivity, block: (Boolean) -> Unit) = loginAnd(ctx, block)

    // after a cart change: the badge count and the cart list
    fun refreshCart() = getCartCount()

    /**
     * Re-fetches the cart list with no toast on failure and an empty callback.
     */
    fun refreshData() = getCartList()

    fun logout() {
        // Does nothing when already logged out; uses setValue, so it must be called on the main
        // thread.
        if (GlobalState.instance.isEnabled) {
            ApiRepository.instance.setCredentials("", "", "")
            GlobalState.instance.enabledLiveData.value = false
            GlobalState.instance.userLiveData.value = null
            // Clearing this keeps tryAutoLogin from restoring the session at the next start.
            AppCache.instance.autoLoginInfo = null
            GlobalState.instance.shopCartLiveData.value = emptyList()
        }
    }

    // Ends the app's process (the locked-account dialog's action).
    fun exit() = android.os.Process.killProcess(android.os.Process.myPid())

    override fun onCreate() {
        // Push is set up here, after the base onCreate, with its debug logging turned off.
        super.onCreate()
        //极光
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
        // SDK key registration
        f.f.a.b.e(this, "YOUR_SDK_KEY")
    }

    /**
     * The user and the enabled flag are posted, so observers see them later, while the credentials
     * are set at once; null id, token or randomKey become empty strings.
     */
    fun prepareLogin(user: UserModel) {
        Log.d("Page", "登录数据准备 $user")
        GlobalState.instance.userLiveData.postValue(user)
        GlobalState.instance.enabledLiveData.postValue(true)

        ApiRepository.instance.setCredentials(
            user.id ?: "",
            user.token ?: "",
            user.randomKey ?: ""
        )

        // Stored so that tryAutoLogin can restore this session at the next start.
        AppCache.instance.autoLoginInfo = user
    }

    fun setUser(user: UserModel) = prepareLogin(user)

    fun saveUser(user: UserModel) = prepareLogin(user)

    fun refreshUserInfo() {
        if (GlobalState.instance.isEnabled) {
            // Only runs when logged in; the path uses the user id held by ApiRepository.
            GlobalScope.launch(Dispatchers.IO) {
                parseResponse<UserModel> { ApiRepository.instance.get("rest/user/${ApiRepository.instance.getUserId()}") }
                    .also {
                        if (it.success && it.data != null) {
                            // it.data is a UserModel?, so this calls the overload that posts the
                            // user, not this method again.
                            refreshUserInfo(it.data)
                        }
                    }
            }
        }
    }


    fun refreshUserInfo(user: UserModel?) {
        // Posted: the refresh above lands here on an IO thread.
        GlobalState.instance.userLiveData.postValue(user)
    }

    fun switchCity(next: CityModel) {
        // Storing it as lastCity makes initCity prefer this city over a location fix later.
        AppCache.instance.lastCity = next
        ApiRepository.instance.setCityCode(next.cityCode)
        GlobalState.instance.cityLiveData.postValue(next)
    }

    private fun tryAutoLogin() {
        // Restores the enabled flag and the credentials from the cached user, but posts no user;
        // refreshUserInfo can fill that in.
        AppCache.instance.autoLoginInfo?.let { loginModel ->
            GlobalState.instance.enabledLiveData.postValue(true)
            ApiRepository.instance.setCredentials(
                loginModel.id ?: "",
                loginModel.token ?: "",
                loginModel.randomKey ?: ""
            )
        }
    }

}
