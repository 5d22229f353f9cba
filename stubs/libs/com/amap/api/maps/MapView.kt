// Stand-in for the AMap map view (com.amap.api.maps.MapView): a plain FrameLayout renderer with
// no tiles. It draws the polygons, polylines and markers of its AMap on a plain background.
package com.amap.api.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.amap.api.maps.model.LatLng

open class MapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val map: AMap = AMap(this)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        setWillNotDraw(false)
        setBackgroundColor(Color.rgb(0xF2, 0xEF, 0xE9))
    }

    /** The real view needs this lifecycle call before it draws; the stand-in has nothing to set up. */
    fun onCreate(savedInstanceState: Bundle?) {}

    /** The real view is resumed, paused and destroyed with its screen; the stand-in holds nothing. */
    fun onResume() {}
    fun onPause() {}
    fun onDestroy() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (p in map.polygons) {
            val path = pathOf(p.points, close = true) ?: continue
            paint.pathEffect = null
            paint.style = Paint.Style.FILL; paint.color = p.fillColor
            canvas.drawPath(path, paint)
            if (p.strokeWidth > 0f) {
                paint.style = Paint.Style.STROKE; paint.color = p.strokeColor; paint.strokeWidth = p.strokeWidth
                canvas.drawPath(path, paint)
            }
        }
        for (l in map.polylines) {
            val path = pathOf(l.points, close = false) ?: continue
            paint.style = Paint.Style.STROKE; paint.color = l.color; paint.strokeWidth = l.width
            paint.pathEffect = if (l.isDottedLine) DashPathEffect(floatArrayOf(l.width * 2, l.width * 2), 0f) else null
            canvas.drawPath(path, paint)
        }
        paint.pathEffect = null
        for (m in map.markers.sortedBy { it.zIndex }) {
            val (x, y) = map.screenXY(m.position ?: continue)
            val bitmap = m.currentIcon?.bitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, (x - bitmap.width * m.anchorU).toFloat(), (y - bitmap.height * m.anchorV).toFloat(), null)
            } else {
                paint.style = Paint.Style.FILL; paint.color = Color.RED
                canvas.drawCircle(x.toFloat(), y.toFloat(), 8f, paint)
            }
        }
    }

    private fun pathOf(points: List<LatLng>, close: Boolean): Path? {
        if (points.size < 2) return null
        val path = Path()
        points.forEachIndexed { i, p ->
            val (x, y) = map.screenXY(p)
            if (i == 0) path.moveTo(x.toFloat(), y.toFloat()) else path.lineTo(x.toFloat(), y.toFloat())
        }
        if (close) path.close()
        return path
    }
}
