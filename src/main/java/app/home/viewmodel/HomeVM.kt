/*
 * Loads the home screen's banner ads, slogan, advertising images and first-level goods categories
 * through ApiRepository, and publishes each into its own LiveData. loadHomeData is the only public
 * entry point and starts all four private loaders. Each loader runs in a coroutine and fetches a
 * raw result from one endpoint. It converts that result into a typed ZMResponse on Dispatchers.IO
 * and turns any thrown error into a fallback response. It writes data to its LiveData only when
 * the response reports success.
 */
package app.home.viewmodel

import androidx.lifecycle.MutableLiveData
import app.api.ApiRepository
import app.base2.DisposableViewModel
import app.helper.ZMResponseConverter
import app.helper.runInViewModelScope
import com.pelvitec.yihecangtao.activity.model.AdModel
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Holds no state beyond the four LiveData fields: a later successful load overwrites the earlier
 * value, while a failed load leaves it unchanged.
 */
class HomeVM : DisposableViewModel() {

    /**
     * Filled only by loadBanner; adImages below holds the same AdModel type but is filled from a
     * different endpoint.
     */
    val bannerAds = MutableLiveData<List<AdModel>>()
    /**
     * Holds the string form of the slogan JSON element, or null when a successful response carried
     * no data.
     */
    val slogan = MutableLiveData<String>()

    val adImages = MutableLiveData<List<AdModel>>()
    val classifyList = MutableLiveData<List<ClassifyDetailResp>>()

    /**
     * Requests rest/common/listBanner with cityCode as the only entry in the parameter map.
     */
    private fun loadBanner(cityCode: String) {
        runInViewModelScope {
            val jsonResult: ZMResponse<List<AdModel>> = try {
                val searchResult =
                    ApiRepository.coroutinesGet("rest/common/listBanner", mapOf("cityCode" to cityCode))
                // withContext suspends until the conversion finishes on Dispatchers.IO, then
                // resumes on the coroutine's own dispatcher for the success check below.
                withContext(Dispatchers.IO) {
                    // Creating an anonymous subclass keeps List<AdModel> readable from its generic
                    // superclass at runtime, which a plain instance would lose to erasure.
                    object : ZMResponseConverter<List<AdModel>>() {}.invoke(searchResult)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                // Maps known error types to fixed messages; any other error uses its own message,
                // or "No Message Error" when that is null.
                val message = when (e) {
                    is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                    is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                    is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                    else -> e.message ?: "No Message Error"
                }
                // The fallback carries the message, code 110 and null data, so no exception
                // escapes this try expression.
                ZMResponse(message, 110, null)
            }
            if (jsonResult.success) {
                // setValue, which LiveData allows only on the main thread; a failed load skips
                // this, so observers keep the last good list.
                bannerAds.value = jsonResult.data
            }
        }
    }

    /**
     * 获取商品分类
     */
    private fun loadGoodsClassify() {
        runInViewModelScope {
            val jsonResult: ZMResponse<List<ClassifyDetailResp>> = try {
                // Same flow as loadBanner, but calls rest/classify/firstLevel through
                // ApiRepository.instance with no parameters.
                val searchResult =
                    ApiRepository.instance.coroutinesGet("rest/classify/firstLevel")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<ClassifyDetailResp>>() {}.invoke(searchResult)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                    is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                    is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            if (jsonResult.success) {
                classifyList.value = jsonResult.data
            }
        }
    }

    /**
     * 首页广告图
     */
    private fun loadHomeAdImages() {
        runInViewModelScope {
            val jsonResult: ZMResponse<List<AdModel>> = try {
                // Same flow again, for rest/common/listAdvertisingImg, with no parameters.
                val searchResult =
                    ApiRepository.instance.coroutinesGet("rest/common/listAdvertisingImg")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<AdModel>>() {}.invoke(searchResult)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                    is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                    is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            if (jsonResult.success) {
                adImages.value = jsonResult.data
            }
        }
    }

    /**
     * 首页标语
     */
    private fun loadSlogan() {
        runInViewModelScope {
            val jsonResult: ZMResponse<JsonElement> = try {
                val searchResult =
                    ApiRepository.instance.coroutinesGet("rest/common/slogan")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>() {}.invoke(searchResult)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                    is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                    is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            if (jsonResult.success) {
                // A successful response with null data sets slogan to null rather than leaving it
                // unchanged.
                slogan.value = jsonResult.data?.asString
            }
        }
    }

    /**
     * Each loader writes only its own LiveData, so the order in which the four finish does not
     * affect any other field.
     */
    fun loadHomeData() {
        loadBanner("")
        loadSlogan()
        loadHomeAdImages()
        loadGoodsClassify()
    }
}
