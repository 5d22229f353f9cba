/*
 * Lets the user pick a place and returns it to a suspended caller. select stores the title,
 * starting city and continuation in companion fields and starts the activity; onCreate takes them
 * over, so they must be set before the page is created. The list shows the places that MapState
 * reports for the map centre, replaced by keyword results when the search key is pressed. A tapped
 * row resumes the continuation with that place and finishes. onDestroy resumes with null if
 * nothing was picked, except on a configuration change, where it hands the continuation back for
 * the recreated page.
 */
package com.pelvitec.yihecangtao.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseTitleActivity2
import app.coupon.adapter.LocationListAdapter
import app.ext.GlobalState
import app.helper.replaceTail
import app.helper.runInLifeCycleScope
import app.location.LocationService
import app.location.edit.CityLocationViewModel
import cn.shuxiangmendi.user.R
import cn.zallenex.amaplib.MapState
import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ZMLocation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 选择位置: the places around the map's centre, or those a search finds in the city; the one
 * tapped is handed back to the caller of select (LocationEditActivity).
 */
class SelectLocationActivity : BaseTitleActivity2(R.layout.activity_choose_location) {
    companion object {
        // Handed over to the page that select starts, as AddressManageActivity.selectAddress does.
        private var pendingTitle = ""
        private var pendingCity: CityModel? = null
        /**
         * Held only between select and onCreate, or across a configuration change through
         * onDestroy.
         */
        private var pendingContinuation: CancellableContinuation<ZMLocation?>? = null

        /** Suspends until a place is picked; null when the page is left without one. */
        suspend fun select(activity: Activity, title: String, initCity: CityModel?): ZMLocation? {
            return suspendCancellableCoroutine { cont ->
                pendingTitle = title
                pendingCity = initCity
                pendingContinuation = cont
                activity.startActivity(Intent(activity, SelectLocationActivity::class.java))
            }
        }
    }

    private var continuation: CancellableContinuation<ZMLocation?>? = null
    /**
     * Holds the chosen city; its cityName feeds the tvCity label and its city names the search
     * area.
     */
    val cityViewModel by lazy { ViewModelProvider(this)[CityLocationViewModel::class.java] }
    val places = arrayListOf<ZMLocation>()

    private val placeAdapter by lazy {
        // The row callback ignores a negative position.
        object : LocationListAdapter(R.layout.item_choose_location, places, { position ->
            if (position >= 0) setLocation(places[position])
        }) {}
    }

    private val mapState by lazy {
        object : MapState(findViewById(R.id.map), lifecycle) {
            override val needPoi: Boolean get() = true
            override val needDecode: Boolean get() = false
        }
    }

    /**
     * Null when neither pendingCity nor the global city gave onCreate a value.
     */
    fun getCity(): CityModel? = cityViewModel.city.value

    fun setLocation(location: ZMLocation?) {
        // The isActive check keeps a cancelled caller from being resumed; clearing afterwards
        // turns onDestroy's null resume into a no-op after a pick.
        continuation?.takeIf { it.isActive }?.resume(location)
        continuation = null
        finish()
    }

    /**
     * Replaces rather than appends: search results and map-centre places overwrite each other in
     * the one list the adapter holds.
     */
    private fun showPlaces(list: List<ZMLocation>) {
        places.clear()
        places.addAll(list)
        placeAdapter.notifyDataSetChanged()
    }

    // Places named like the keyword in the chosen city.
    private fun search(keyword: String) {
        runInLifeCycleScope {
            // With no chosen city an empty city name is passed.
            val result = LocationService.poiSearchInCity(this, keyword, getCity()?.name ?: "")
            // A null result or null pois empties the list; the city code is the adCode with its
            // tail replaced by "00", while districtCode keeps the full adCode.
            showPlaces(result?.pois.orEmpty().map { p ->
                ZMLocation(p.latLonPoint.latitude, p.latLonPoint.longitude, p.cityName,
                    p.adCode.replaceTail("00"), p.title, p.snippet).apply {
                    province = p.provinceName
                    provinceCode = p.provinceCode
                    district = p.adName
                    districtCode = p.adCode
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The continuation moves from the companion field to this instance and the field is
        // cleared, so no later page can resume it again.
        continuation = pendingContinuation
        pendingContinuation = null
        setTitle(pendingTitle)
        (pendingCity ?: GlobalState.cityLiveData.value)?.let { cityViewModel.city.value = it }

        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@SelectLocationActivity)
        }.adapter = placeAdapter
        cityViewModel.cityName.observe(this) { findViewById<TextView>(R.id.tvCity).text = it }
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(v.text.toString().trim())
            // Only the search action reports the event as handled, so other editor actions keep
            // their default behaviour.
            actionId == EditorInfo.IME_ACTION_SEARCH
        }

        // The places around the centre follow the map; it starts where the user is.
        mapState.centerPoi.observe(this) { showPlaces(it) }
        (GlobalState.locationLiveData.value ?: getCity()?.loc)?.let { mapState.moveTo(it.lat, it.lng) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Left without a pick: the caller gets null; a recreated page takes the continuation over.
        if (isChangingConfigurations) pendingContinuation = continuation
        else continuation?.takeIf { it.isActive }?.resume(null)
        // Cleared in both branches, so a destroyed instance holds no continuation.
        continuation = null
    }
}
