/*
 * Wraps AMap location, district, geocoding and POI search, plus a local SQLite table of area
 * codes, behind one singleton that turns SDK results into ZMLocation values. initCityCodeDb must
 * run before queryCodeData can answer, and init must run before requestLocation or locate do
 * anything, since the client is null until then. Location results arrive through
 * LocationListenerImpl, which resumes the single pending locate continuation and then notifies
 * every registered LocationCallback. Suspend search functions run the blocking SDK calls on the IO
 * dispatcher, while the callback variants reuse shared PoiSearch and GeocodeSearch instances whose
 * listener is replaced on every call.
 */
package app.location

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import app.helper.hdIO
import app.helper.toMain
import app.helper.logWarn
import app.helper.replaceTail
import cn.zallenex.amaplib.model.CodeData
import cn.zallenex.amaplib.model.ProvinceModel
import cn.zallenex.amaplib.model.ZMLocation
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeAddress
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velviren.core.network.ZMResponse
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.functions.Function
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.reflect.Type
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.reactivestreams.Publisher

object LocationService {

    /**
     * Shared by addListener, removeListener and LocationListenerImpl; created on first use.
     */
    private val listeners: ArrayList<LocationCallback> by lazy { ArrayList() }

    private val locationDbName = "location.db"

    private val cityCodeDbName = "amap_city_code.db"

    /**
     * Assigned only by openDatabase when the file opens, so queryCodeData returns null while this
     * is still null.
     */
    private var database: SQLiteDatabase? = null

    /**
     * Shared by nearbyPoi and searchPoiNearby: empty keyword, type and city, full extensions, and
     * distance sorting, so the first POI returned is the closest within the bound.
     */
    private val poiQuery = PoiSearch.Query("", "", "").apply {
        extensions = "all"
        isDistanceSort = true
    }

    /**
     * Null until init; every use goes through ?. so calls made earlier do nothing.
     */
    private var locationClient: AMapLocationClient? = null

    /**
     * Created on the first reverseGeocode call and reused afterwards.
     */
    private var geocodeSearch: GeocodeSearch? = null

    /**
     * Created on the first searchPoiNearby call with that call's context and reused afterwards.
     */
    private var poiSearch: PoiSearch? = null

    /**
     * Holds at most one waiting locate caller; LocationListenerImpl resumes it and clears it.
     */
    private var pendingContinuation: CancellableContinuation<ZMLocation?>? = null

    /**
     * 初始化定位的DB
     */
    fun initCityCodeDb(app: Application) {
        // The working copy lives in cacheDir under locationDbName, while the asset it is copied
        // from is named cityCodeDbName.
        val targetFile = File(app.cacheDir, locationDbName)
        Log.d("Page", "初始化省市区编码数据库...")
        // An existing file is opened as is, without checking its content, so a copy is made only
        // once per cache lifetime.
        if (targetFile.exists()) {
            Log.d("Page", "编码数据库存在..")
            openDatabase(targetFile)
        } else {
            Log.d("Page", "编码数据库不存在..开始从Assets中拷贝")
            val inputStream = app.assets.open(cityCodeDbName)
            // The copy goes to a temporary file that is renamed only once complete. When the copy
            // fails, database stays null and queryCodeData returns null.
            val tempFile = File(app.cacheDir, "$locationDbName.tmp")
            if (copyDatabaseFile(inputStream, tempFile) && tempFile.renameTo(targetFile)) {
                openDatabase(targetFile)
            } else {
                // A failed rename also lands here, so no partial temp file is left behind.
                tempFile.delete()
                Log.d("Page", "编码数据库加载失败...")
            }
        }
    }

    /**
     * 初始化定位Client
     */
    fun init(app: Application) {
        locationClient = AMapLocationClient(app.applicationContext)
        val locationOption = AMapLocationClientOption()
        // High accuracy mode, with mock locations rejected and location caching off so each result
        // is a fresh fix.
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        locationOption.isMockEnable = false
        locationOption.locationPurpose =
            AMapLocationClientOption.AMapLocationPurpose.Transport
        locationOption.isLocationCacheEnable = false
        // Fixes repeat every 5000 ms while the client runs; LocationListenerImpl stops it after
        // the first successful one.
        locationOption.interval = 5000
        // Network requests made by the client time out after 10000 ms.
        locationOption.httpTimeOut = 10000
        locationOption.isWifiScan = false
        locationClient?.setLocationOption(locationOption)
        // One listener serves both requestLocation and locate, so both receive the same results.
        locationClient?.setLocationListener(LocationListenerImpl)
    }

    /**
     * 根据城市名称 生成ZMLocation
     */
    suspend fun decodeLocation(context: Context, cityName: String): ZMLocation? {
        return withContext(Dispatchers.IO) {
            // searchDistrict blocks, which is why the whole block runs on the IO dispatcher.
            suspendCancellableCoroutine {
                val districtSearch = DistrictSearch(context)
                val query = DistrictSearchQuery()
                query.keywords = cityName
                districtSearch.query = query
                val result: DistrictResult? = districtSearch.searchDistrict()
                // Cancellation is checked only after the blocking search has returned; a cancelled
                // caller gets no result.
                if (it.isCancelled) {
                    it.cancel()
                } else if (result != null && !result.district.isNullOrEmpty()) {
                    // Only the first matching district is used; its center gives the coordinates,
                    // and its name fills both name and address while city keeps the name passed
                    // in.
                    val district = result.district.first()
                    val center = district.center
                    val location = ZMLocation(
                        lat = center.latitude,
                        lng = center.longitude,
                        city = cityName,
                        cityCode = district.adcode.replaceTail("00"),
                        name = district.name,
                        address = district.name
                    )
                    it.resume(location)
                } else {
                    it.resume(null)
                }
            }
        }
    }

    /**
     * 城市编码数据库名称
     */
    fun getCityCodeDbName() = cityCodeDbName

    /**
     * 根据城市名称，查询城市地图ID
     */
    fun searchDistricts(ctx: Context, city: String): Flowable<DistrictResult> {
        val districtSearch = DistrictSearch(ctx)
        val query = DistrictSearchQuery()
        query.keywords = city
        districtSearch.query = query
        // The search itself runs inside flatMap through DistrictSearchFunction, with scheduling
        // set by the hdIO and toMain helpers.
        return Flowable.just(districtSearch).hdIO()
            .flatMap(DistrictSearchFunction(city)).toMain()
    }

    /**
     * Converts the blocking searchDistrict call into a one-item Publisher; a thrown exception or a
     * null result both become an error Flowable with the same message.
     */
    private class DistrictSearchFunction(private val city: String) :
        Function<DistrictSearch, Publisher<out DistrictResult>> {
        override fun apply(district: DistrictSearch): Publisher<out DistrictResult> {
            val result = try {
                district.searchDistrict()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            Log.d("Page", "查询城市定位城市------$city")
            if (result == null) return Flowable.error(Throwable("获取城市信息出错"))
            return Flowable.just(result)
        }
    }

    /**
     * 附近POI查询的Query
     */
    fun getPoiQuery() = poiQuery

    /**
     * 定位数据库名称
     */
    fun getLocationDbName() = locationDbName

    /**
     * 获取省列表
     */
    suspend fun loadProvinces(context: Context): List<ProvinceModel> {
        return suspendCoroutine {
            // The TypeToken keeps the generic List<ProvinceModel> inside ZMResponse, which Gson
            // cannot recover from a plain class.
            val type: Type = object : TypeToken<ZMResponse<List<ProvinceModel>>>() {}.type
            // The asset is read and parsed on the calling thread before the continuation resumes;
            // use closes the reader even when parsing throws.
            val response = openLocationDataReader(context).use { reader ->
                Gson().fromJson<ZMResponse<List<ProvinceModel>>>(reader, type)
            }
            // A response without data yields an empty list instead of null.
            it.resume(response.data ?: emptyList())
        }
    }

    /**
     * 添加监听
     */
    fun addListener(listener: LocationCallback) {
        // A listener already present is not added twice, so each fix reaches it once.
        if (!getListenerList().contains(listener)) getListenerList().add(listener)
    }

    /**
     * 移除监听
     */
    fun removeListener(listener: LocationCallback) {
        if (getListenerList().contains(listener)) getListenerList().remove(listener)
    }

    /**
     * 开始请求位置，异步方法，结果回调监听前面的方法添加的监听
     */
    fun requestLocation() {
        // A running client is stopped and started again, so this call always begins a new request;
        // the result reaches listeners through LocationListenerImpl.
        if (locationClient?.isStarted == true) locationClient?.stopLocation()
        locationClient?.startLocation()
        Log.d("Page", "请求定位,定位Client是否存在 ${locationClient != null} 是否已开始定位 ${locationClient?.isStarted}")
    }

    /**
     * 停止定位
     */
    fun stopLocation() {
        locationClient?.stopLocation()
    }

    /**
     * 获取监听数组
     */
    private fun getListenerList() = listeners

    /**
     * 定位监听
     */
    private object LocationListenerImpl : AMapLocationListener {
        override fun onLocationChanged(location: AMapLocation?) {
            LocationService.logWarn("----高德定位结果--->${location?.errorInfo}-->${location?.toJson(3)}")
            // A null location or any error code produces null, which is still passed on to the
            // pending caller and to every listener.
            val zmLocation = if (location == null || location.errorCode != AMapLocation.LOCATION_SUCCESS) null else {
                // The client is stopped only after a successful result, so each start delivers one
                // fix here. A null or failed result leaves the client running.
                locationClient?.stopLocation()
                Log.d("Flow", "定位城市Amp cityCode = ${location.cityCode} adCode = ${location.adCode}")
                // cityCode is built from adCode through replaceTail("00"), not from the SDK's
                // cityCode field.
                val zmLocation = ZMLocation(
                    lat = location.latitude,
                    lng = location.longitude,
                    city = location.city,
                    cityCode = location.adCode.replaceTail("00")
                )
                zmLocation.name = location.aoiName
                zmLocation.bearing = location.bearing
                zmLocation.address = location.address
                zmLocation
            }
            // Resumed and then cleared, so a later fix cannot resume the same continuation a
            // second time.
            pendingContinuation?.resume(zmLocation)
            pendingContinuation = null
            // Iterates over a copy, so a listener may add or remove listeners inside onLocation
            // without disturbing this loop.
            ArrayList(getListenerList()).forEach { it.onLocation(zmLocation) }
        }
    }

    /**
     * 使用协程方案定位
     */
    suspend fun locate(): ZMLocation? {
        return suspendCancellableCoroutine {
            // An earlier locate that is still waiting is cancelled, so only the latest caller
            // receives the next fix.
            if (pendingContinuation != null && pendingContinuation?.isCancelled == false) {
                pendingContinuation?.cancel()
            }
            pendingContinuation = it
            Log.d("Page", "进入定位...")
            // Restarting a running client makes this call start a fresh request rather than wait
            // on the previous one.
            if (locationClient?.isStarted == true) {
                Log.d("Page", "停止上次定位....")
                locationClient?.stopLocation()
            }
            locationClient?.startLocation()
        }
    }

    /**
     * 附近POI 查询
     */
    suspend fun nearbyPoi(context: Context, lat: Double, lng: Double): ZMLocation? {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine {
                // A new PoiSearch is built per call around the shared distance-sorted query.
                val poiSearch = PoiSearch(context, getPoiQuery())
                // Searches within a 500 m radius of the given point.
                poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(lat, lng), 500)
                val result: PoiResult? = poiSearch.searchPOI()
                // isActive refers to the surrounding withContext scope; it is checked after the
                // blocking searchPOI returns.
                if (isActive) {
                    Log.d("Page", "nearbyPoi 经纬度反编码完成！")
                    if (result != null) {
                        // Each POI keeps its raw adCode as districtCode, while cityCode is that
                        // adCode passed through replaceTail("00").
                        val zmLocations = result.pois.map { p ->
                            val location = ZMLocation(
                                lat = p.latLonPoint.latitude,
                                lng = p.latLonPoint.longitude,
                                city = p.cityName,
                                cityCode = p.adCode.replaceTail("00"),
                                name = p.title,
                                address = p.snippet
                            )
                            location.province = p.provinceName
                            location.provinceCode = p.provinceCode
                            location.district = p.adName
                            location.districtCode = p.adCode
                            location
                        }
                        // The first (nearest) entry of the returned list; none nearby gives null.
                        it.resume(zmLocations.firstOrNull())
                    } else {
                        it.resume(null)
                    }
                }
            }
        }
    }

    /**
     * 附近POI 查询
     */
    fun searchPoiNearby(context: Context?, latLng: LatLng, block: (List<ZMLocation>) -> Unit) {
        // The shared instance keeps the context given on the first call.
        if (poiSearch == null) {
            poiSearch = PoiSearch(context, poiQuery)
        }
        // The listener is replaced on every call, so the block from the most recent call receives
        // any later result.
        poiSearch?.setOnPoiSearchListener(PoiSearchCallback(block))
        poiSearch?.bound = PoiSearch.SearchBound(
            LatLonPoint(latLng.latitude, latLng.longitude),
            500
        )
        // Asynchronous: the result arrives in PoiSearchCallback, not as a return value.
        poiSearch?.searchPOIAsyn()
    }

    private class PoiSearchCallback(
        private val onResult: (List<ZMLocation>) -> Unit
    ) : PoiSearch.OnPoiSearchListener {
        /**
         * rCode is not inspected; a non-null result is mapped to ZMLocation values and handed to
         * onResult.
         */
        override fun onPoiSearched(result: PoiResult?, rCode: Int) {
            Log.d("Page", "nearbyPoi 经纬度反编码完成！")
            // A null result never calls onResult, so the caller's block is not run in that case.
            if (result != null) {
                val zmLocations = result.pois.map { p ->
                    val location = ZMLocation(
                        lat = p.latLonPoint.latitude,
                        lng = p.latLonPoint.longitude,
                        city = p.cityName,
                        cityCode = p.adCode.replaceTail("00"),
                        name = p.title,
                        address = p.snippet
                    )
                    location.province = p.provinceName
                    location.provinceCode = p.provinceCode
                    location.district = p.adName
                    location.districtCode = p.adCode
                    location
                }
                onResult(zmLocations)
            }
        }

        /**
         * Single-item lookups are not requested by this class.
         */
        override fun onPoiItemSearched(item: PoiItem?, rCode: Int) {
        }
    }

    /**
     * 根据城市名称、关键字 查询 结果
     */
    suspend fun poiSearchInCity(
        context: Context,
        keyword: String,
        city: String
    ): PoiResult? {
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine {
                // An empty keyword resumes with null at once, without any search.
                if(keyword.isNotEmpty()){
                    val query = PoiSearch.Query(keyword, "", city)
                    Log.d(
                        "Page",
                        "poiSearchInCity-----> " +
                                "keyword = $keyword city = $city"
                    )
                    // At most 50 results, taken from the first page only.
                    query.pageSize = 50
                    query.pageNum = 1
                    query.extensions = "all"
                    val mPoiSearch = PoiSearch(context, query)
                    val poiResult = mPoiSearch.searchPOI()
                    // The result is delivered only if the scope is still active after the blocking
                    // search; otherwise the continuation is cancelled.
                    if (isActive) {
                        it.resume(poiResult)
                    } else {
                        it.cancel()
                    }
                } else {
                    it.resume(null)
                }
            }
        }
    }

    /**
     * 逆地址编码
     */
    suspend fun reGeoCode(context: Context, lat: Double, lng: Double) : ZMLocation? {
        return withContext(Dispatchers.IO){
            suspendCancellableCoroutine {
                val search = GeocodeSearch(context)
                val latLngPoint = LatLonPoint(lat, lng)
                // Covers a 50 m radius around the point, using AMap's own coordinate system.
                val query = RegeocodeQuery(latLngPoint, 50F, "autonavi")
                Log.d("Page", "反解码经纬度 lat = $lat lng = $lng！")
                // Blocking call that returns a RegeocodeAddress or null.
                val result = search.getFromLocation(query)
                if(isActive){
                    if(result != null){
                        // formatAddress strips province, city and district names, leaving the
                        // street part.
                        val address = formatAddress(result)
                        Log.d(
                            "Page",
                            "经纬度反编码成功！ City = ${result.city} CityCode = ${result.cityCode} address = $address"
                        )
                        result.formatAddress.replace(result.province, "").replace(result.city, "")
                            .replace(result.district, "")
                        // The returned coordinates are the ones passed in, not a point taken from
                        // the geocoding result.
                        val location = ZMLocation(
                            lat = lat,
                            lng = lng,
                            city = result.city,
                            cityCode = result.adCode.replaceTail("00")
                        )
                        location.address = address
                        location.province = result.province
                        location.district = result.district
                        location.districtCode = result.adCode
                        it.resume(location)
                    } else {
                        it.resume(null)
                    }
                }
            }
        }
    }

    /**
     * 经纬度反编码
     */
    fun reverseGeocode(context: Context?, latLng: LatLng, block: (ZMLocation?) -> Unit) {
        if (geocodeSearch == null) {
            geocodeSearch = GeocodeSearch(context)
        }
        // The listener is replaced per call; a result that arrives after a newer call is delivered
        // to the newer block.
        geocodeSearch?.setOnGeocodeSearchListener(ReverseGeocodeCallback(latLng, block))
        val query = RegeocodeQuery(
            LatLonPoint(latLng.latitude, latLng.longitude),
            50F,
            "autonavi"
        )
        // Asynchronous: the result arrives in ReverseGeocodeCallback.
        geocodeSearch?.getFromLocationAsyn(query)
    }

    /**
     * 反编码回调内部类
     */
    private class ReverseGeocodeCallback(
        private val latLng: LatLng,
        private val onResult: (ZMLocation?) -> Unit
    ) : GeocodeSearch.OnGeocodeSearchListener {
        override fun onRegeocodeSearched(result: RegeocodeResult?, rCode: Int) {
            Log.d("Page", "经纬度反编码完成！")
            // Both a null result and a result without an address give onResult(null), so the
            // caller is notified in either case.
            if (result == null || result.regeocodeAddress == null) {
                Log.d("Page", "经纬度反编码失败！ code = $rCode")
                onResult(null)
            } else {
                val address = result.regeocodeAddress
                val realAddress = formatAddress(address)
                Log.d(
                    "Page",
                    "经纬度反编码成功！ City = ${address.city} CityCode = ${address.cityCode} address = $realAddress"
                )
                address.formatAddress.replace(address.province, "").replace(address.city, "")
                    .replace(address.district, "")
                val location = ZMLocation(
                    lat = latLng.latitude,
                    lng = latLng.longitude,
                    city = address.city,
                    cityCode = address.adCode.replaceTail("00")
                )
                location.address = realAddress
                location.province = address.province
                location.district = address.district
                location.districtCode = address.adCode
                onResult(location)
            }
        }

        /**
         * Forward geocoding is not requested by this class.
         */
        override fun onGeocodeSearched(result: GeocodeResult?, rCode: Int) {
        }
    }

    /**
     * 格式化完整地址
     * 格式化就是将省、地区、区域替换
     */
    fun formatAddress(r: RegeocodeAddress): String {
        // Each part is removed wherever it occurs, in the order province, city, district. For a
        // full address "ProvinceCityDistrictStreet 1", it goes to "CityDistrictStreet 1", then
        // "DistrictStreet 1", then "Street 1". When city repeats the province name, that text is
        // already gone and the city step changes nothing.
        var result = r.formatAddress
        // Null or empty names are skipped, leaving the text unchanged for that part.
        r.province?.let { // 将完整省名替换为空
            if (it.isNotEmpty()) result = result.replace(it, "")
        }
        r.city?.let { // 将完整城市替换为空
            if (it.isNotEmpty()) result = result.replace(it, "")
        }
        r.district?.let { // 将完整区域替换为空
            if (it.isNotEmpty()) result = result.replace(it, "")
        }
        return result // 剩下的都是省市区去掉的结果
    }

    /**
     * 根据区域编码查询省、市、区名称
     */
    fun queryCodeData(adCode: String): CodeData? {
        // Returns null when no database was opened by initCityCodeDb.
        database?.let {
            // Finds parent rows by adcode digits: a city shares the first four digits and ends in
            // "00", and a province shares the first two and ends in "0000". For district "110105"
            // that joins city "110100" and province "110000". Because the joins are LEFT JOINs, a
            // missing city or province gives a null name instead of no row.
            val sql = "SELECT province.name AS province,city.name AS city,district.name AS district FROM location AS district LEFT JOIN location AS city ON SUBSTR( city.adcode, 1, 4 ) = SUBSTR( district.adcode, 1, 4 ) AND SUBSTR( city.adcode, 5, 6 ) = '00' LEFT JOIN location AS province ON SUBSTR( province.adcode, 1, 2 ) = SUBSTR(district.adcode, 1, 2 ) AND SUBSTR( province.adcode, 3, 6 ) = '0000' WHERE district.adcode = ?"
            Log.d("Page", "执行sql = $sql")
            // The code is bound as a parameter, not pasted into the SQL.
            val cursor = it.rawQuery(sql, arrayOf(adCode))
            if (cursor.moveToFirst()) {
                // Column order is province, city, district, matching the SELECT list.
                val codeData = CodeData(cursor.getString(0), cursor.getString(1), cursor.getString(2))
                cursor.close()
                return codeData
            }
            // Reached when no row has this adcode; the cursor is closed before returning null.
            cursor.close()
        }
        return null
    }

    /**
     * 打开获取定位地址json读取器
     */
    private fun openLocationDataReader(context: Context): InputStreamReader {
        // The caller owns the returned reader and must close it; loadProvinces does so through
        // use.
        return InputStreamReader(context.resources.assets.open("location_data.json"))
    }

    /**
     * 尝试打开数据库文件
     */
    private fun openDatabase(file: File) {
        Log.d("Page", "尝试打开数据库文件 ${file.absolutePath}")
        // openOrCreateDatabase creates an empty database if the file is missing.
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        // database is assigned only on success; otherwise it keeps its previous value.
        if (db.isOpen) {
            database = db
            Log.d("Page", "编码数据库文件打开成功...")
        } else {
            Log.d("Page", "编码数据库文件打开失败...")
        }
    }

    /**
     * 拷贝文件到App缓存目录
     */
    private fun copyDatabaseFile(inputStream: InputStream, targetFile: File): Boolean {
        val bis = BufferedInputStream(inputStream)
        val bos = BufferedOutputStream(targetFile.outputStream())
        return try {
            // Copies in 1024-byte chunks.
            val buf = ByteArray(1024) // 1K
            var len: Int
            // read returns -1 at end of stream; only the len bytes actually read are written each
            // time.
            while (bis.read(buf).also { len = it } != -1) {
                bos.write(buf, 0, len)
            }
            Log.d("Page", "数据库文件拷贝完毕, 大小 ${targetFile.length()}")
            true
        } catch (e: Exception) {
            Log.d("Page", "拷贝数据库文件失败...")
            Log.d("Page", "报错 ${e.message}")
            false
        } finally {
            // Both streams are closed whatever the outcome, including the asset stream passed in
            // by the caller.
            bis.close()
            bos.close()
        }
    }
}
