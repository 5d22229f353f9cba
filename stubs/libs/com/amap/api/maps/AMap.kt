// Stand-in for the AMap map controller (com.amap.api.maps.AMap): a plain renderer's model. It
// keeps the camera (target and zoom), the markers, polygons and polylines that MapView draws, and
// tells its camera listener of every camera move (the move is also its finish: nothing animates).
package com.amap.api.maps

import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.Polygon
import com.amap.api.maps.model.PolygonOptions
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.log2
import kotlin.math.pow
import kotlin.math.sin

class AMap internal constructor(private val view: MapView) {

    interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition?)
        fun onCameraChangeFinish(position: CameraPosition?)
    }

    internal var cameraTarget = LatLng(0.0, 0.0)
        private set
    internal var cameraZoom = 10f
        private set
    internal val markers = ArrayList<Marker>()
    internal val polygons = ArrayList<Polygon>()
    internal val polylines = ArrayList<Polyline>()
    private var centerPoint: Pair<Int, Int>? = null
    private var cameraListener: OnCameraChangeListener? = null

    val uiSettings = UiSettings()
    val projection = Projection(this)

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraListener = listener
    }

    fun moveCamera(update: CameraUpdate) {
        update.applyTo(this)
        val position = CameraPosition(cameraTarget, cameraZoom)
        cameraListener?.onCameraChange(position)
        cameraListener?.onCameraChangeFinish(position)
    }

    /**
     * Unlike the real SDK, which animates the move, this jumps at once: the listener hears
     * onCameraChange and onCameraChangeFinish before it returns.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    /** The screen point (px in the map view) where the camera target is drawn. */
    fun setPointToCenter(x: Int, y: Int) {
        centerPoint = x to y
        view.invalidate()
    }

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(options) { m, removed -> if (removed) markers.remove(m); view.invalidate() }
        markers.add(marker)
        view.invalidate()
        return marker
    }

    fun addPolygon(options: PolygonOptions): Polygon = Polygon(options).also { polygons.add(it); view.invalidate() }

    fun addPolyline(options: PolylineOptions): Polyline = Polyline(options).also { polylines.add(it); view.invalidate() }

    fun clear() {
        markers.clear()
        polygons.clear()
        polylines.clear()
        view.invalidate()
    }

    internal fun setCamera(target: LatLng, zoom: Float) {
        cameraTarget = target
        cameraZoom = zoom.coerceIn(3f, 20f)
        view.invalidate()
    }

    internal fun screenXY(latLng: LatLng): Pair<Double, Double> {
        val scale = 256.0 * 2.0.pow(cameraZoom.toDouble())
        val (cx, cy) = centerPoint ?: (view.width / 2 to view.height / 2)
        return (cx + (worldX(latLng.longitude) - worldX(cameraTarget.longitude)) * scale) to
            (cy + (worldY(latLng.latitude) - worldY(cameraTarget.latitude)) * scale)
    }

    /** The zoom at which the bounds fill the view less the given padding (keeps the zoom if unsized). */
    internal fun zoomToFit(bounds: LatLngBounds, padX: Int, padY: Int): Float {
        val w = view.width - padX
        val h = view.height - padY
        val dx = abs(worldX(bounds.northeast.longitude) - worldX(bounds.southwest.longitude)) * 256
        val dy = abs(worldY(bounds.northeast.latitude) - worldY(bounds.southwest.latitude)) * 256
        if (w <= 0 || h <= 0 || (dx == 0.0 && dy == 0.0)) return cameraZoom
        return log2(minOf(if (dx > 0) w / dx else Double.MAX_VALUE, if (dy > 0) h / dy else Double.MAX_VALUE)).toFloat()
    }

    private fun worldX(lng: Double) = (lng + 180.0) / 360.0

    private fun worldY(lat: Double): Double {
        val s = sin(lat.coerceIn(-85.0, 85.0) * PI / 180.0)
        return 0.5 - ln((1 + s) / (1 - s)) / (4 * PI)
    }
}
