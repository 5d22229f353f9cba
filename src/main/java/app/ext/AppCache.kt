/*
 * Persists app-wide settings and session data in one multi-process MMKV store, which is opened
 * lazily on first property access. Each property reads or writes its own key on every access, and
 * no property keeps a copy of its own. Booleans, strings and longs map straight to MMKV, with a
 * fixed fallback when the key is missing. The last city, the auto-login user and the open-city
 * list are stored as Gson JSON and parsed again on every get. needGuide is the only getter that
 * also writes: whenever the app version changes, it records the new version and re-arms the guide
 * flag.
 */
package app.ext

import app.core.AppHolder
import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ProvinceModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.tencent.mmkv.MMKV

/**
 * 全局数据
 * 使用腾讯MMKV库来存储全局数据
 */
object AppCache {
    /**
     * Returns the object itself, so AppCache.instance.x and AppCache.x reach the same store.
     */
    val instance get() = this


    /**
     * Each key names one entry in the store, and renaming a key makes values already saved under
     * it unreadable, so its getter falls back to the default.
     */
    private const val protocolAgreedKey = "isProtocolAgreed"
    private const val previousProtocolKey = "previousProtocol"
    private const val uuidKey = "uuid"
    /**
     * Written only by the needGuide getter; it holds the last app version that getter saw.
     */
    private const val currentVersionKey = "currentVersion"
    private const val needGuideKey = "needGuide"
    private const val lastCityKey = "lastCity"
    private const val needUpdateKey = "needUpdate"
    private const val locationPermissionKey = "locationPermission"
    private const val wxAppIdKey = "wxAppId"
    private const val wxSecretKey = "wxSecret"
    private const val qqAppIdKey = "qqAppId"
    private const val qqSecretKey = "qqSecret"
    private const val wbAppIdKey = "WBAppId"
    private const val wbRedirectUrlKey = "wb_redirect_url"
    private const val waitPayTimeKey = "waitPayTime"
    private const val orderCancelTimeKey = "orderCancelTime"
    private const val autoLoginInfoKey = "autoLoginInfo"
    private const val openCityKey = "openCity"
    private const val permissionDisagreeKey = "permissionDisagree"
    /**
     * Public, unlike the other keys, so code outside this object can address that entry; no
     * property here reads or writes it.
     */
    const val searchHistoryKey = "searchHistory"

    const val defaultLimit = 20

    /**
     * MMKV must already be initialized when this first runs, because mmkvWithID needs the
     * library's root directory; MULTI_PROCESS_MODE lets several processes of the app share the
     * same file.
     */
    private val mmkvLazy = lazy { MMKV.mmkvWithID("yhct", MMKV.MULTI_PROCESS_MODE) }

    /**
     * Every property goes through this delegate, so the first read or write of any property opens
     * the store.
     */
    private val mmkv by mmkvLazy

    /**
     * 已经同意的用户协议
     */
    var isProtocolAgreed: Boolean
        get() = mmkv.decodeBool(protocolAgreedKey, false)
        set(value) = mmkv.encode(protocolAgreedKey, value)

    /**
     * 当前协议版本
     */
    var previousProtocol: String
        get() = mmkv.decodeString(previousProtocolKey, "")
        set(value) = mmkv.encode(previousProtocolKey, value)

    /**
     * 唯一码
     */
    var uuid: String
        get() = mmkv.decodeString(uuidKey, "")
        set(value) = mmkv.encode(uuidKey, value)

    /**
     * 是否需要引导页面
     */
    var needGuide: Boolean
        get() {
            // The stored version is empty before the first run, so it differs from any non-empty
            // version name and the guide is shown.
            val latestVersion = mmkv.decodeString(currentVersionKey, "")
            val appVersion = AppHolder.appContext().getVersionName()

            // Example: the stored version is "1.0" and the app is "1.1", so "1.1" is stored and
            // the flag becomes true; after a caller sets needGuide to false, later reads on "1.1"
            // return false until the next version change.
            if (appVersion != latestVersion) {
                mmkv.encode(currentVersionKey, appVersion)
                mmkv.encode(needGuideKey, true)
            }
            return mmkv.decodeBool(needGuideKey, false)
        }
        set(value) = mmkv.encode(needGuideKey, value)

    /**
     * 上次的城市
     */
    var lastCity: CityModel?
        get() {
            // A missing key and an empty string both yield null; malformed JSON makes Gson throw
            // instead of returning null.
            val lastCityJson = mmkv.decodeString(lastCityKey)
            return if (lastCityJson.isNullOrEmpty()) {
                null
            } else {
                Gson().fromJson(lastCityJson, CityModel::class.java)
            }
        }
        set(value) {
            // Removing the key, rather than storing JSON "null", lets the getter's empty check
            // return null.
            if (value == null) {
                mmkv.remove(lastCityKey)
            } else {
                mmkv.encode(lastCityKey, Gson().toJson(value))
            }
        }

    /**
     * 默认城市
     */
    val defaultCity: CityModel
        get() = CityModel(1, "攀枝花", "510400")
    /**
     * 是否需要更新
     */
    var isNeedUpdate: Boolean
        get() = mmkv.decodeBool(needUpdateKey, false)
        set(value) = mmkv.encode(needUpdateKey, value)

    /**
     * 是否获取到定位权限
     */
    var isLocationPermission: Boolean
        get() = mmkv.decodeBool(locationPermissionKey, false)
        set(value) = mmkv.encode(locationPermissionKey, value)

    /**
     * 微信APPID
     */
    var wxAppId: String
        get() = mmkv.decodeString(wxAppIdKey, "YOUR_WX_APP_ID")
        set(value) = mmkv.encode(wxAppIdKey, value)

    /**
     * 微信SECRET
     */
    var wxSecret: String
        get() = mmkv.decodeString(wxSecretKey, "YOUR_WX_SECRET")
        set(value) = mmkv.encode(wxSecretKey, value)

    /**
     * QQ APPID
     */
    var qqAppId: String
        get() = mmkv.decodeString(qqAppIdKey, "YOUR_QQ_APP_ID")
        set(value) = mmkv.encode(qqAppIdKey, value)

    /**
     * QQ SECRET
     */
    var qqSecret: String
        get() = mmkv.decodeString(qqSecretKey, "YOUR_QQ_SECRET")
        set(value) = mmkv.encode(qqSecretKey, value)

    /**
     * 微博 APPID
     */
    var wbAppId: String
        get() = mmkv.decodeString(wbAppIdKey, "YOUR_WB_APP_ID")
        set(value) = mmkv.encode(wbAppIdKey, value)

    /**
     * 微博回调地址
     */
    var wbRedirectUrl: String
        get() = mmkv.decodeString(wbRedirectUrlKey, "http://www.sharesdk.cn")
        set(value) = mmkv.encode(wbRedirectUrlKey, value)

    /**
     * 待支付时间
     */
    var waitPayTime: Long
        get() = mmkv.decodeLong(waitPayTimeKey, 15)
        set(value) = mmkv.encode(waitPayTimeKey, value)

    /**
     * 订单自动取消时间
     */
    var orderCancelTime: Long
        get() = mmkv.decodeLong(orderCancelTimeKey, 5)
        set(value) = mmkv.encode(orderCancelTimeKey, value)

    /**
     * 持有的自动登录信息
     */
    var autoLoginInfo: UserModel?
        get() {
            // The same pattern as lastCity: no entry means no saved login, and a non-empty value
            // is parsed into a UserModel.
            val info = mmkv.decodeString(autoLoginInfoKey)
            return if (info.isNullOrEmpty()) null else Gson().fromJson(
                info,
                UserModel::class.java
            )
        }
        set(value) {
            // Assigning null erases the saved login, so the next read returns null.
            if (value == null) mmkv.remove(autoLoginInfoKey)
            else mmkv.encode(autoLoginInfoKey, Gson().toJson(value))
        }

    /**
     * 获取或保存开通的城市
     */
    var openCities: List<ProvinceModel>
        get() {
            // Both a missing and an empty entry give an empty list, never null.
            val json = mmkv.decodeString(openCityKey) ?: return emptyList()
            if (json.isEmpty()) return emptyList()
            // The TypeToken keeps the element type that List erases; without it, Gson would build
            // maps instead of ProvinceModel items.
            val pType = object : TypeToken<List<ProvinceModel>>() {}.type
            return Gson().fromJson<List<ProvinceModel>>(json, pType)
        }
        set(citys) {
            // An empty list is saved as "[]" and reads back as an empty list.
            val json = Gson().toJson(citys)
            mmkv.encode(openCityKey, json)
        }

    /**
     * 拒绝权限
     */
    var isPermissionDisagree: Boolean
        get() = mmkv.decodeBool(permissionDisagreeKey, false)
        set(value) = mmkv.encode(permissionDisagreeKey, value)
}
