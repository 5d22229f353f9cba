/*
 * Wraps an AMap map view: it sets up the camera, places and redraws markers, draws polygon areas
 * and turns finished camera moves into a throttled stream of center points. When a camera move
 * finishes, onCameraChangeFinish pushes the target into mPoint, and centerPoint lets through at
 * most one point per second. The init subscriber then either reverse-geocodes that point or
 * searches nearby POIs, and posts the result to LiveData. markerHolders and markers are paired by
 * index, so a holder and its drawn marker share a position. After onDestroy the map reference is
 * null, and every map call after that does nothing.
 */
package cn.zallenex.amaplib

import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.location.LocationService
import cn.zallenex.amaplib.model.ZMLocation
import cn.zallenex.amaplib.util.MapConfigurator
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.PolylineOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

abstract class MapState(mapView: View, val lifeCycle: Lifecycle?) : DefaultLifecycleObserver,
    AMap.OnCameraChangeListener {
    /**
     * Checked before needPoi in the center-point subscriber, so when both are true only reverse
     * geocoding runs.
     */
    abstract val needDecode: Boolean
    abstract val needPoi: Boolean
    private var mapLocation: MutableLiveData<ZMLocation> = MutableLiveData()
    private var pois: MutableLiveData<List<ZMLocation>> = MutableLiveData()
    private var offsetTop = 100
    private var offsetBottom = 100
    /**
     * Added to together in showMarkerView and read by the same index in updateMarker; clearMarkers
     * empties both.
     */
    private val markerHolders = ArrayList<MarkerHolder>()
    private val markers = ArrayList<Marker>()
    private val mPoint: BehaviorSubject<LatLng>
            by lazy { BehaviorSubject.create<LatLng>() }
    /**
     * throttleLatest emits the first point at once, then at most one per second, keeping the
     * newest point from each window; for example, three moves finishing within 300 ms give the
     * first point now and the third one second later.
     */
    val centerPoint: Observable<LatLng> by lazy { mPoint.throttleLatest(1, TimeUnit.SECONDS) }
    val centerPoi: LiveData<List<ZMLocation>> by lazy { pois }
    /**
     * Gets every intermediate camera position from onCameraChange and each non-null final one from
     * onCameraChangeFinish.
     */
    var callback: ((CameraPosition?) -> Unit)? = null
    private var mMap: AMap? = null
    private var context: Context? = null

    init {
        // Any other View leaves mMap null, so every map method of this class does nothing.
        if (mapView is MapView) {
            mMap = mapView.map
            context = mapView.context
            mMap?.run {
                moveCamera(CameraUpdateFactory.zoomTo(15f))
                MapConfigurator.configure(this, context)
            }
            mMap?.setOnCameraChangeListener(this)

            // The error handler is empty, so an error ends the subscription silently and later
            // center points are not processed.
            centerPoint.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.d("Page", "On Map Location = $it")
                    when {
                        needDecode -> {
                            it?.apply {
                                LocationService.reverseGeocode(context, it) {
                                    it?.let { mapLocation.value = it }
                                }
                            }
                        }
                        needPoi -> {
                            Log.d("Page", "On Map Location = $it poi searching")
                            it?.apply {
                                LocationService.searchPoiNearby(context, it) {
                                    Log.d("Page", "地图中心Poi = $it")
                                    pois.value = it

                                }
                            }
                        }
                    }
                }, {})
        }
    }

    /**
     * A 1×1 pixel view, usable as an icon that is practically invisible.
     */
    private fun getEmptyIcon(): View {
        return View(context).apply {
            layoutParams = ViewGroup.LayoutParams(1, 1)
        }
    }

    fun moveTo(lat: Double, lng: Double) {
        mMap?.moveCamera(CameraUpdateFactory.newLatLng(LatLng(lat, lng)))
    }

    /**
     * With no map this returns Point(), which is (0, 0).
     */
    fun pointAtMap(lat: Double, lng: Double): Point {
        mMap?.run {
            return projection.toScreenLocation(LatLng(lat, lng))
        }
        return Point()
    }

    /**
     * Removes everything drawn on the map but keeps markerHolders, so showMarkerView with an id
     * already held returns the old holder and draws nothing.
     */
    fun resetMap() {
        mMap?.run {
            clear()
            Log.d("Page", "Map Clear")
        }
    }

    fun setMapCenter(x: Int, y: Int) {
        mMap?.setPointToCenter(x, y)
    }


    /**
     * Anchor (0.5, 1) puts the bottom center of the image on the coordinate. This marker is not
     * stored in markers or markerHolders, so updateMarker cannot reach it and only a full map
     * clear removes it.
     */
    fun addIconMarker(src: Int, lat: Double, lng: Double) {
        mMap?.apply {
            val latLng = LatLng(lat, lng)
            val options = MarkerOptions().apply {
                anchor(0.5f, 1f)
                zIndex(10f)
            }
            val marker = addMarker(options)
            val view = AppCompatImageView(context!!).apply {
                setImageResource(src)
            }
            marker.setIcon(BitmapDescriptorFactory.fromView(view))
            marker.position = latLng
        }
    }

    /**
     * Idempotent per id: the first call draws the view as a marker and records a holder, while
     * later calls with the same id return the stored holder, ignoring the new position and view.
     */
    fun showMarkerView(lat: Double, lng: Double, id: String, view: View): MarkerHolder {
        markerHolders.firstOrNull { it.id == id }.apply {
            if (this == null) {
                Log.d("Page", "AddMarker id = $id")
                mMap?.run {
                    val latLng = LatLng(lat, lng)
                    val marker = addMarker(MarkerOptions().apply {
                        icon(BitmapDescriptorFactory.fromView(view))
                        anchor(0.5f, 1f)
                        position(latLng)
                    })
                    marker.`object` = id
                    markers.add(marker)
                }
                markerHolders.add(MarkerHolder(lat, lng, id, view))
            }
        }
        // first() cannot fail here, because the block above adds a holder whenever none matched.
        return markerHolders.run {
            first { it.id == id }
        }
    }


    /**
     * Rebuilds the marker from the holder's current view, so changes made to that view since it
     * was drawn show up; an unknown id does nothing.
     */
    fun updateMarker(id: String) {
        mMap?.run {
            val index = markerHolders.indexOfFirst { it.id == id }
            if (index != -1) {
                val marker = markers[index]
                val holder = markerHolders[index]
                marker.remove()
                val latLng = LatLng(holder.lat, holder.lng)
                // keep the replacement so a later update removes it instead of the stale one
                markers[index] = addMarker(MarkerOptions().apply {
                    icon(BitmapDescriptorFactory.fromView(holder.view))
                    anchor(0.5f, 1f)
                    position(latLng)
                })
                marker.setIcon(BitmapDescriptorFactory.fromView(holder.view))
            }
        }
    }

    /**
     * Builds the smallest bounds holding both points and animates the camera to fit them inside
     * the map less the given pixel padding on each side.
     */
    fun zoomAndMoveToCover(
        first: LatLng,
        second: LatLng,
        top: Int,
        right: Int,
        bottom: Int,
        left: Int
    ) {
        mMap?.run {
            val bounds = LatLngBounds.builder()
                .include(first)
                .include(second)
                .build()
            // AMap takes the padding as left, right, top, bottom, which is why the arguments are
            // reordered from this method's top, right, bottom, left.
            animateCamera(
                CameraUpdateFactory.newLatLngBoundsRect(
                    bounds, left, right, top, bottom
                )
            )
        }
    }

    /**
     * Dropping context and mMap here turns all later calls into no-ops instead of touching a
     * destroyed map.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        lifeCycle?.removeObserver(this)
        context = null
        mMap = null
    }

    /**
     * Turns on zoom, scroll, rotate and tilt gestures; disableGesture turns off the same four.
     */
    fun enableGesture() {
        mMap?.uiSettings?.apply {
            isZoomGesturesEnabled = true
        }
        mMap?.uiSettings?.apply {
            isScrollGesturesEnabled = true
        }
        mMap?.uiSettings?.apply {
            isRotateGesturesEnabled = true
        }
        mMap?.uiSettings?.apply {
            isTiltGesturesEnabled = true
        }

    }

    fun disableGesture() {
        mMap?.uiSettings?.apply {
            isZoomGesturesEnabled = false
        }
        mMap?.uiSettings?.apply {
            isScrollGesturesEnabled = false
        }
        mMap?.uiSettings?.apply {
            isRotateGesturesEnabled = false
        }
        mMap?.uiSettings?.apply {
            isTiltGesturesEnabled = false
        }
    }

    override fun onCameraChange(position: CameraPosition?) {
        callback?.invoke(position)
    }

    /**
     * A null position is ignored; otherwise its target feeds the center-point stream before the
     * callback is told.
     */
    override fun onCameraChangeFinish(position: CameraPosition?) {
        position?.run {
            mPoint.onNext(position.target)
            callback?.invoke(position)
        }
    }

    /**
     * Each inner list is one polygon outline. In dashed mode, an empty outline throws when
     * d.first() is read.
     */
    fun addPolygons(
        areas: Collection<List<LatLng>>, strokeWidth: Float,
        strokeColor: Int, fillColor: Int, dashed: Boolean = true
    ): List<Polygon> {
        val list = ArrayList<Polygon>()
        for (d in areas) {
            val polygonOption = PolygonOptions()
            if (dashed) {
                // outline is drawn as a separate dotted polyline instead of the polygon stroke
                polygonOption.strokeColor(0)
                    .strokeWidth(0f)
                    .fillColor(fillColor).addAll(d)
                val polylineOptions = PolylineOptions().apply {
                    addAll(d)
                    // Repeating the first vertex closes the dotted outline; a four-point square
                    // becomes a five-point polyline. These polylines are not in the returned list.
                    add(d.first())
                    isDottedLine = true
                    width(strokeWidth).color(strokeColor)
                }
                mMap?.addPolyline(polylineOptions)
            } else {
                polygonOption.strokeColor(strokeColor)
                    .strokeWidth(strokeWidth)
                    .fillColor(fillColor).addAll(d)
            }
            // Only polygons the map actually added are returned, so with no map the result is
            // empty.
            mMap?.addPolygon(polygonOption)?.run {
                list.add(this)
                Log.d("Page", "Add Polygon = $points")
            }
        }
        Log.d("Page", "On Polygons = $list")
        return list
    }

    /**
     * Like setMapCenter, but it also records the top and bottom offsets.
     */
    fun changeMapCenter(x: Int, y: Int, top: Int, bottom: Int) {
        mMap?.setPointToCenter(x, y)
        offsetTop = top
        offsetBottom = bottom
        Log.d(
            "Page",
            "Map = $mMap x = $x y = $y top=$top bottom=$bottom"
        )
    }

    /**
     * Unlike resetMap, this also forgets all holders, so ids can be shown again as new markers.
     */
    fun clearMarkers() {
        mMap?.clear()
        markerHolders.clear()
        markers.clear()
    }


}
