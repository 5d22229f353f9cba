// Part of the AMap search stand-in (not a class of the AMap SDK): the small data set that the
// search, geocode and district stand-ins answer from, read from amap-data.json. Looked for, in
// order: the file named by the system property `standin.amapData`, the class-path resource
// `amap-data.json`, then stubs/libs/amap-data.json under the working directory or its parent.
// No file found means no data: searches answer empty.
package com.amap.api.services.core

import android.util.Log
import org.json.JSONObject
import java.io.File
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object AMapStandInData {
    class District(
        val name: String, val adcode: String, val citycode: String, val level: String,
        val lat: Double, val lng: Double
    )

    class Poi(val title: String, val address: String, val adcode: String, val lat: Double, val lng: Double)

    class Area(val province: District?, val city: District?, val district: District?)

    val districts: List<District> by lazy { parsed.first }
    val pois: List<Poi> by lazy { parsed.second }

    private val parsed: Pair<List<District>, List<Poi>> by lazy { parse(readText()) }

    fun district(adcode: String): District? = districts.firstOrNull { it.adcode == adcode }

    /** Province, city and district of an adcode (city = first four digits + "00", ...). */
    fun area(adcode: String): Area = Area(
        district(adcode.take(2) + "0000"),
        district(adcode.take(4) + "00"),
        district(adcode)?.takeIf { it.level == "district" }
    )

    /** Great-circle distance in metres. */
    fun distance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val p1 = Math.toRadians(lat1)
        val p2 = Math.toRadians(lat2)
        val h = sin((p2 - p1) / 2).pow(2) +
            cos(p1) * cos(p2) * sin(Math.toRadians(lng2 - lng1) / 2).pow(2)
        return 2 * 6_371_000.0 * asin(sqrt(h))
    }

    private fun readText(): String? {
        System.getProperty("standin.amapData")?.let { path ->
            File(path).takeIf { it.isFile }?.let { return it.readText() }
        }
        AMapStandInData::class.java.classLoader?.getResourceAsStream("amap-data.json")?.use {
            return it.reader(Charsets.UTF_8).readText()
        }
        val dir = File(System.getProperty("user.dir") ?: ".")
        for (base in listOfNotNull(dir, dir.parentFile)) {
            val f = File(base, "stubs/libs/amap-data.json")
            if (f.isFile) return f.readText()
        }
        Log.w("AMapStandIn", "amap-data.json not found: searches answer empty")
        return null
    }

    private fun parse(text: String?): Pair<List<District>, List<Poi>> {
        if (text == null) return Pair(emptyList(), emptyList())
        val root = JSONObject(text)
        val ds = root.optJSONArray("districts")
        val ps = root.optJSONArray("pois")
        val districts = (0 until (ds?.length() ?: 0)).map {
            val o = ds!!.getJSONObject(it)
            District(
                o.getString("name"), o.getString("adcode"), o.optString("citycode"),
                o.getString("level"), o.getDouble("lat"), o.getDouble("lng")
            )
        }
        val pois = (0 until (ps?.length() ?: 0)).map {
            val o = ps!!.getJSONObject(it)
            Poi(o.getString("title"), o.optString("address"), o.getString("adcode"), o.getDouble("lat"), o.getDouble("lng"))
        }
        return Pair(districts, pois)
    }
}
