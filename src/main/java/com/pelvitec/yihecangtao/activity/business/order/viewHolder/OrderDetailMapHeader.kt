/*
 * Fills the top of an order detail from an OrderModel and keeps its MapView in step with a host
 * lifecycle. setLifecycle calls the map's onCreate only the first time and attaches one shared
 * observer, which forwards resume, pause and destroy to the map. Moving to a new lifecycle
 * detaches that observer from the old one first. bind sets the texts, then redraws the map: a shop
 * marker centred at zoom 14, plus a driver marker only in the IN_DELIVERY state.
 */
package com.pelvitec.yihecangtao.activity.business.order.viewHolder

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.order.constant.OrderState
import cn.shuxiangmendi.user.R
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MarkerOptions
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * Top of the order detail: the state, the delivery window, the receiver and address, and a map
 * with the shop and, while the order is out, the driver.
 */
class OrderDetailMapHeader(view: View) : BaseViewHolder(view) {

    private val mapView = getView<MapView>(R.id.map_view)
    private var lifecycle: Lifecycle? = null
    /**
     * One observer instance is kept so it can be removed from an earlier lifecycle; all other
     * events are ignored.
     */
    private val observer = LifecycleEventObserver { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> mapView.onResume()
            Lifecycle.Event.ON_PAUSE -> mapView.onPause()
            Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
            else -> {}
        }
    }

    fun setLifecycle(lifecycle: Lifecycle) {
        // The map is created once, with the first lifecycle it gets.
        if (this.lifecycle == null) mapView.onCreate(null)
        // Identity check: passing the same lifecycle again adds no second observer.
        if (this.lifecycle !== lifecycle) {
            this.lifecycle?.removeObserver(observer)
            this.lifecycle = lifecycle
            lifecycle.addObserver(observer)
        }
    }

    fun bind(order: OrderModel?) {
        order ?: return
        // A state with no label shows an empty text.
        setText(R.id.order_state, OrderState.getLabels()[order.state] ?: "")
        setText(R.id.send_time, order.sendTimeStr ?: "")
        setText(R.id.receiver, "${order.receiver ?: ""}  ${order.phone ?: ""}")
        setText(R.id.address, order.address ?: "")
        val map = mapView.map
        // Clearing first drops the markers of an earlier bind, so rebinding never stacks markers.
        map.clear()
        if (order.lat != null && order.lon != null) {
            val shop = LatLng(order.lat, order.lon)
            map.addMarker(MarkerOptions().position(shop))
            map.moveCamera(CameraUpdateFactory.newLatLng(shop))
            // Centre first, then zoom; without shop coordinates the camera stays where it was.
            map.moveCamera(CameraUpdateFactory.zoomTo(14f))
        }
        // The driver marker needs the in-delivery state and both coordinates, and it does not move
        // the camera.
        if (order.state == OrderState.IN_DELIVERY && order.driverLat != null && order.driverLon != null) {
            map.addMarker(MarkerOptions().position(LatLng(order.driverLat, order.driverLon)))
        }
    }
}
