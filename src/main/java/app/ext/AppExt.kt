/*
 * Extension helpers for password format checks, opening screens from advertisement records in an
 * Activity or Fragment, and launching shop registration after a city lookup. Both jumpAd variants
 * branch on the ad's urlType. They either build an explicit Intent whose extras fillIntentExtras
 * sets by runtime type, or hand off to WebActivity. startRegisterShop runs in a lifecycle-bound
 * scope: it shows progress, resolves the city through LocationService, serializes a CityModel with
 * Gson, hides progress and then starts RegisterShopActivity.
 */
package app.ext

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import cn.zallenex.amaplib.model.CityModel
import cn.shuxiangmendi.user.R
import com.google.gson.Gson
import app.location.LocationService
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.pelvitec.yihecangtao.activity.base.WebActivity
import com.pelvitec.yihecangtao.activity.business.home.ClassifyGoodsActivity
import com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity
import com.pelvitec.yihecangtao.activity.login.RegisterShopActivity
import com.pelvitec.yihecangtao.activity.model.AdModel
import app.base2.BaseActivity
import app.helper.runInLifeCycleScope
import app.form.PagedListController
import app.image.transform.GlideImageLoader
import java.io.Serializable

// 6~18位可见ASCII字符（不含空格）
fun String?.isValidPassword(): Boolean {
    // Null, or a length outside 6..18, gives false; otherwise every char must lie between '!' and
    // '~', so spaces and non-ASCII fail, e.g. "abc 123" (length 7) is rejected for its space.
    return if (this == null) false else if (length in 6..18) toCharArray().all { it >= '!' && it <= '~' } else false
}

// 将参数逐个按类型放入Intent的extra
private fun fillIntentExtras(intent: Intent, params: Array<out Pair<String, Any?>>) {
    val list = ArrayList<Pair<String, Any?>>()
    list.addAll(params)
    for ((name, value) in list) {
        // Branch order decides the overload: String wins over CharSequence, and Parcelable over
        // Serializable; Array and ArrayList are cast to Serializable to pick that overload, and a
        // null or unmatched value adds no extra at all.
        when (value) {
            is Int -> intent.putExtra(name, value)
            is Byte -> intent.putExtra(name, value)
            is Char -> intent.putExtra(name, value)
            is Short -> intent.putExtra(name, value)
            is Boolean -> intent.putExtra(name, value)
            is Long -> intent.putExtra(name, value)
            is Float -> intent.putExtra(name, value)
            is Double -> intent.putExtra(name, value)
            is String -> intent.putExtra(name, value)
            is CharSequence -> intent.putExtra(name, value)
            is Parcelable -> intent.putExtra(name, value)
            is Array<*> -> intent.putExtra(name, value as Serializable)
            is ArrayList<*> -> intent.putExtra(name, value as Serializable)
            is Serializable -> intent.putExtra(name, value)
            is BooleanArray -> intent.putExtra(name, value)
            is ByteArray -> intent.putExtra(name, value)
            is ShortArray -> intent.putExtra(name, value)
            is CharArray -> intent.putExtra(name, value)
            is IntArray -> intent.putExtra(name, value)
            is LongArray -> intent.putExtra(name, value)
            is FloatArray -> intent.putExtra(name, value)
            is DoubleArray -> intent.putExtra(name, value)
            is Bundle -> intent.putExtra(name, value)
            is Intent -> intent.putExtra(name, value as Parcelable)
        }
    }
}

fun Activity.jumpAd(ad: AdModel) {
    // Any urlType other than 1 to 4 falls through and nothing is opened.
    when (ad.urlType) {
        1 -> {//跳转商品列表
            val params = arrayOf(
                    "id" to (ad.secondClassification ?: ""),
                    "name" to ad.secondClassificationName,
                    "topImg" to ad.topImg
            )
            val intent = Intent(this, ClassifyGoodsActivity::class.java)
            fillIntentExtras(intent, params)
            startActivity(intent)
        }
        2 -> {//跳转商品
            // A null goodsId adds no "id" extra, yet the detail screen is still started.
            val params = arrayOf("id" to ad.goodsId)
            val intent = Intent(this, GoodsDetailActivity::class.java)
            fillIntentExtras(intent, params)
            startActivity(intent)
        }
        3 -> {//跳转URL
            // A missing title or link is passed on as an empty string.
            WebActivity.startWeb(this, ad.title ?: "", ad.linkAddress ?: "")
        }
        4 -> {//跳转HTML
            startActivity(WebActivity.createIntent(this, ad.title ?: "", ad.content ?: ""))
        }
    }
}

fun Fragment.jumpAd(ad: AdModel) {
    when (ad.urlType) {
        1 -> {//跳转商品列表
            val params = arrayOf(
                    "id" to (ad.secondClassification ?: ""),
                    "name" to ad.secondClassificationName,
                    "topImg" to ad.topImg
            )
            // When the fragment is detached and activity is null, nothing is started.
            activity?.let {
                val intent = Intent(it, ClassifyGoodsActivity::class.java)
                fillIntentExtras(intent, params)
                startActivity(intent)
            }
        }
        2 -> {//跳转商品
            val id = ad.goodsId
            // A null or empty goodsId skips navigation entirely.
            if (!id.isNullOrEmpty()) {
                val params = arrayOf("id" to id)
                activity?.let {
                    val intent = Intent(it, GoodsDetailActivity::class.java)
                    fillIntentExtras(intent, params)
                    startActivity(intent)
                }
            }
        }
        3 -> {//跳转URL
            WebActivity.startWebFromFragment(this, ad.title ?: "", ad.linkAddress ?: "")
        }
        4 -> {//跳转HTML
            // requireContext throws if the fragment is not attached to a context.
            startActivity(WebActivity.createIntent(requireContext(), ad.title ?: "", ad.content ?: ""))
        }
    }
}

fun BaseActivity.startRegisterShop(city: String?, requestCode: Int) {
    runInLifeCycleScope {
        showProgress()
        // A null city is looked up as "" in both LocationService calls.
        val cityData = LocationService.queryCodeData(city ?: "")
        Log.d("Page", "Read City = $cityData")
        val shop = LocationService.decodeLocation(this, city ?: "")
        // The name comes from queryCodeData and the code from decodeLocation, so each can be ""
        // independently when its lookup returns null.
        val cityName = cityData?.city ?: ""
        val cityCode = shop?.cityCode ?: ""
        val json = Gson().toJson(
            CityModel(
                    -1,
                    cityName,
                    cityCode,
                    shop
            )
        )
        // Progress is dismissed only after both lookups and the serialization have finished, right
        // before the next screen starts.
        dismissProgress()
        RegisterShopActivity.start(this, requestCode, json, 999)
    }
}
