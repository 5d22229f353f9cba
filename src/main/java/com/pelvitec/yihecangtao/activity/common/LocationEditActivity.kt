/*
 * Lets the user create, edit or delete a saved address on a map, then reports the result back to
 * the screen that opened it. A caller uses start, which parks an event channel and the parameters
 * in companion fields. initFromParam, run from onBindViewModel, moves them into the instance and
 * clears the companion fields. Saving or deleting calls the server, sends a LocationEditEvent on
 * the channel, then calls finishWithOk. Service areas are fetched once in onCreate and drawn as
 * polygons. Every new selected location resets the map, places a marker and redraws those
 * polygons.
 */
package com.pelvitec.yihecangtao.activity.common

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.screenWidth
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.location.edit.LocationEditEvent
import app.location.edit.LocationEditListener
import app.location.edit.LocationEditParam
import app.location.edit.LocationEditViewModel
import app.map.common.location.LocationMapBinder
import cn.zallenex.amaplib.MapState
import cn.zallenex.amaplib.model.ZMLocation
import cn.shuxiangmendi.user.R
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polygon
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.api.ApiRepository
import app.core.AppHolder.appContext
import app.base.BaseTitleActivity
import app.coupon.dialog.HintDialogFragment
import app.ui.binding.LocationEditBinding
import com.pelvitec.yihecangtao.activity.model.AddressInfo
import com.pelvitec.yihecangtao.activity.model.AddressModel
import com.pelvitec.yihecangtao.activity.model.AreaModel
import app.ext.GlobalState
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class LocationEditActivity :
    BaseTitleActivity<LocationEditBinding>(layoutId = R.layout.activity_location_edit),
    LocationEditListener {
    companion object {
        /**
         * Handoff slots shared across launches: start writes them and initFromParam reads and
         * nulls them, so a second start before the activity binds replaces the first pair.
         */
        private var pendingChannel: Channel<LocationEditEvent>? = null
        private var pendingParam: LocationEditParam? = null
        /**
         * The returned Channel() has no buffer, so each send from this screen suspends until the
         * caller receives it; the caller also gets the result through startActivityForResult with
         * requestCode.
         */
        fun start(
            ctx: Activity, param: LocationEditParam, requestCode: Int
        ): Channel<LocationEditEvent> {
            val channel = Channel<LocationEditEvent>()
            pendingChannel = channel
            pendingParam = param
            ctx.startActivityForResult(
                Intent(
                    ctx, LocationEditActivity::class.java
                ), requestCode
            )
            return channel
        }
    }

    /**
     * Assigned in onBindViewModel; being lateinit, any read before that throws.
     */
    private lateinit var viewModel2: LocationEditViewModel

    /**
     * Closed and nulled in onDestroy, so the later safe-call sends simply do nothing.
     */
    private var eventChannel: Channel<LocationEditEvent>? = null
    private var param: LocationEditParam? = null

    /**
     * Created on first use and tied to the map view and lifecycle, with POI lookup and decoding
     * switched off.
     */
    private val mapStateLazy by lazy {
        object : MapState(binding.mapView, lifecycle) {
            override val needPoi: Boolean
                get() = false
            override val needDecode: Boolean
                get() = false
        }
    }

    private val guideLazy by lazy {
        findViewById<View>(R.id.guide)
    }

    /**
     * Outlines currently on the map: addAvailableAreas fills it, reloadPolygons rebuilds it from
     * its own points, and the validity check searches it.
     */
    private val polygons = arrayListOf<Polygon>()

    /**
     * Converts any failure into a ZMResponse with code 110 and a message picked by exception type,
     * so callers only test success. Cancellation is rethrown so a cancelled coroutine stops
     * instead of showing a toast.
     */
    private fun <T> errorResponse(e: Throwable): ZMResponse<T> {
        if (e is CancellationException) throw e
        e.printStackTrace()
        // 根据异常类型设置不同的错误信息
        val errorMessage = when (e) {
            is HttpException -> "网络连接异常"
            is ConnectException -> "网络连接异常"
            is SocketTimeoutException -> "网络连接超时"
            is JsonParseException -> "数据解析异常"
            else -> e.message ?: "No Message Error"
        }
        return ZMResponse(
            message = errorMessage,
            code = 110,
            data = null
        )
    }

    //pull 范围
    private fun addAvailableAreas() {
        runInLifeCycleScope(this@LocationEditActivity) {
            // Request and conversion failures both fall into errorResponse, leaving one success
            // branch below.
            val response: ZMResponse<List<AreaModel>> = try {
                val body = ApiRepository.instance
                    .coroutinesGet("rest/goodsOperate/getCarRouteInfo")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<AreaModel>>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                errorResponse(e)
            }
            if (response.success) {
                val areaModels = response.data

                if (areaModels != null) {
                    // Entries with no route id are dropped because they cannot be grouped.
                    val eff = areaModels.filter {
                        !it.carRouteId.isNullOrEmpty()
                    }

                    // 按线路分组
                    val map = HashMap<String, ArrayList<AreaModel>>()
                    // Example: A and B on route "1" and C on route "2" give {"1": [A, B], "2":
                    // [C]}, so two polygons whose vertices keep response order.
                    for (model in eff) {
                        if (map.containsKey(model.carRouteId)) {
                            map[model.carRouteId!!]?.add(model)
                        } else {
                            map[model.carRouteId!!] = arrayListOf(model)
                        }
                    }

                    val polygonPoints = map.values.map { d ->
                        d.map {
                            it.latLng
                        }
                    }
                    // Cleared first so a repeated fetch does not keep stale outlines in the list.
                    polygons.clear()
                    polygons += mapStateLazy.addPolygons(
                        areas = polygonPoints,
                        strokeWidth = 6f,
                        strokeColor = Color.parseColor("#FE6B00"),
                        fillColor = Color.argb(20, 254, 107, 0)
                    )
                    Log.i("Page", "Add Polygons")
                    val locsModel = param?.initAddress
                    if (locsModel != null) {
                        // Null coordinates count as 0.0. If no polygon contains the point, the
                        // index is -1 and the name field shows the invalid-address warning.
                        val check = polygons.indexOfFirst {
                            it.contains(LatLng(locsModel.lat ?: 0.0, locsModel.lng ?: 0.0))
                        }
                        if (check < 0) {
                            viewModel2.nameText.value = "此地址已失效，建议修改地址"
                        }
                    }
                }
            } else {
                showToastText(this@LocationEditActivity, response.message)
            }
        }
    }

    /**
     * Must run after viewModel2 exists because it writes its LiveData. If param is null, the title
     * and fields stay at their defaults.
     */
    private fun initFromParam() {
        eventChannel = pendingChannel
        param = pendingParam
        param?.let {
            setTitle(it.title)
            if (it.deletable) {
                setRight(appContext.getString(R.string.delete_txt), R.color.color_FE6B00)
                tvRight.setOnClickListener {
                    onDelete()
                }
            }
            viewModel2.saveButtonText.value = it.confirmTxt
            // For a new address, the form is enabled and the map centres on the last known device
            // location, if there is one. For an existing address, availability, location and text
            // fields are filled from it.
            if (it.initAddress == null) {
                viewModel2.enabled = true
                GlobalState.instance.locationLiveData.value?.let {
                    mapStateLazy.moveTo(it.lat, it.lng)
                }
            } else {
                viewModel2.enabled = it.initAddress.available
                viewModel2.locationSelector.location.value =
                    ZMLocation(
                        it.initAddress.lat ?: 0.0,
                        it.initAddress.lng ?: 0.0,
                        it.initAddress.addressInfo.city,
                        it.initAddress.cityCode,
                        it.initAddress.addressInfo.name,
                        it.initAddress.addressInfo.road
                    ).apply {
                        province = it.initAddress.addressInfo.province
                        district = it.initAddress.addressInfo.area
                    }
                viewModel2.addressText.value = it.initAddress.addressInfo.details
                viewModel2.detailText.value = it.initAddress.receiver
                viewModel2.phoneText.value = it.initAddress.contactPhone
                mapStateLazy.moveTo(it.initAddress.lat ?: 0.0, it.initAddress.lng ?: 0.0)
            }
        }
        // Cleared so a later launch cannot pick up this launch's channel or parameters.
        pendingChannel = null
        pendingParam = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map view needs its onCreate forwarded with the saved state.
        binding.mapView.onCreate(savedInstanceState)
        addAvailableAreas()
    }

    //重新加载一下蒙层
    private fun reloadPolygons() {
        // Called after resetMap in the location observer. It redraws the same outlines from the
        // existing polygons' points, using the styling from addAvailableAreas.
        val points = polygons.map { it.points }
        polygons.clear()
        polygons += mapStateLazy.addPolygons(
            areas = points,
            strokeWidth = 6f,
            strokeColor = Color.parseColor("#FE6B00"),
            fillColor = Color.argb(20, 254, 107, 0)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closing ends the caller's receive loop; no events can be sent after this.
        eventChannel?.close()
        eventChannel = null
    }

    /**
     * Suspends until the picker returns. Its result replaces the location, and the observer
     * ignores a null result.
     */
    override fun onPick() {
        runInLifeCycleScope(this) {
            viewModel2.locationSelector.location.value =
                SelectLocationActivity.select(
                    this@LocationEditActivity,
                    param?.title ?: "",
                    param?.initCity
                )
        }
    }

    override fun onSave() {
        // Nothing is submitted until a location has been picked or loaded.
        val location = viewModel2.locationSelector.location.value ?: return
        runInLifeCycleScope(this@LocationEditActivity) {
            // Values go through toString, so a missing id, for a new address, is sent as "null";
            // empty text fields are sent the same way.
            val params = mapOf(
                "phone" to viewModel2.phoneText.value.toString(),
                "name" to viewModel2.detailText.value.toString(),
                "lon" to location.lng.toString(),
                "lat" to location.lat.toString(),
                "id" to (param?.initAddress?.id).toString(),
                "cityCode" to location.cityCode.toString(),
                "addressDetail" to Gson().toJson(
                    AddressInfo(
                        location.province,
                        location.city ?: "",
                        location.district,
                        location.name ?: "",
                        viewModel2.addressText.value.toString(),
                        location.address.toString()
                    )
                )
            )
            // The progress indicator stays up until the response or the converted failure arrives.
            showProgress()
            Log.d("Page", "start response")
            val response = try {
                val body = ApiRepository.instance
                    .coroutinesPostForm("rest/goodsOperate/goodsUserAddressAdd", params, false)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                errorResponse<Any>(e)
            }
            Log.d("Page", "params Loc = ${response.success}")
            Log.d("Page", "params Loc = ${response.data}")
            dismissProgress()
            if (response.success) {
                // id 2 marks a save and carries an empty AddressModel. Because send waits for the
                // caller to receive, finishing happens only after delivery.
                eventChannel?.send(
                    LocationEditEvent(
                        id = 2,
                        address = AddressModel()
                    )
                )
                finishWithOk()
            } else {
                showToastText(this@LocationEditActivity, response.message)
            }
        }
    }

    override fun onBindViewModel(binding: LocationEditBinding) {
        // Obtained before initFromParam, which writes into it.
        viewModel2 = ViewModelProvider(this)[LocationEditViewModel::class.java]
        initFromParam()
        // 2: listener, 3: view model
        binding.setVariable(2, this)
        binding.setVariable(3, viewModel2)
        // Binds the guide view and map with the screen width.
        LocationMapBinder.bind(screenWidth, guideLazy, mapStateLazy)
        // Each non-null location clears the map, drops a marker, recentres and redraws the
        // polygons.
        viewModel2.locationSelector.location.observe(this) {
            if (it != null) {
                mapStateLazy.resetMap()
                mapStateLazy.addIconMarker(R.mipmap.dingwei, it.lat, it.lng)
                mapStateLazy.moveTo(it.lat, it.lng)
                reloadPolygons()
            }
        }
    }

    override fun onDelete() {
        runInLifeCycleScope(this@LocationEditActivity) {
            // Suspends until the user answers; only the right button counts as confirmation.
            val res = HintDialogFragment().showAndAwait(
                supportFragmentManager, "DeleteDialog"
            ) { title, content, left, right ->
                title.text = getString(R.string.hint_txt)
                content.text = getString(R.string.location_delete_location)
                left.text = getString(R.string.cancel_txt)
                right.text = getString(R.string.delete_txt)
            }
            if (!res) return@runInLifeCycleScope
            // Deleting needs an existing address; a new one silently does nothing.
            val delete = param?.initAddress ?: return@runInLifeCycleScope
            showProgress()
            val response = try {
                // This local param shadows the activity's param field.
                val param = mapOf("id" to delete.id.toString())
                val body = ApiRepository
                    .coroutinesDelete("rest/goodsOperate/goodsUserAddressDelete", param)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                errorResponse<Any>(e)
            }
            dismissProgress()
            if (!response.success) {
                showToastText(this@LocationEditActivity, response.message)
            } else {
                // id 1 marks a delete and carries the removed address so the caller can drop it.
                eventChannel?.send(
                    LocationEditEvent(
                        id = 1,
                        address = delete
                    )
                )
                finishWithOk()
            }
        }
    }

    override fun onBackPressed() {
        // Back does not close the screen at once: it finishes only after the give-up dialog is
        // confirmed.
        runInLifeCycleScope(this@LocationEditActivity) {
            val res = HintDialogFragment().showAndAwait(
                supportFragmentManager, "GiveUpDialog"
            ) { title, content, left, right ->
                title.text = getString(R.string.hint_txt)
                content.text = getString(R.string.location_give_edit)
                left.text = getString(R.string.cancel_txt)
                right.text = getString(R.string.sure_txt)
            }
            if (res) finish()
        }
    }
}
