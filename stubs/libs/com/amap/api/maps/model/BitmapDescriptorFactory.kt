// Stand-in for the AMap map SDK's BitmapDescriptorFactory (com.amap.api.maps.model): a view is
// measured, laid out at its natural size and drawn into the icon bitmap (none if it has no size).
package com.amap.api.maps.model

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

object BitmapDescriptorFactory {
    @JvmStatic
    fun fromView(view: View): BitmapDescriptor {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        val w = view.measuredWidth.takeIf { it > 0 } ?: view.layoutParams?.width?.takeIf { it > 0 } ?: 0
        val h = view.measuredHeight.takeIf { it > 0 } ?: view.layoutParams?.height?.takeIf { it > 0 } ?: 0
        if (w <= 0 || h <= 0) return BitmapDescriptor(null)
        view.layout(0, 0, w, h)
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return BitmapDescriptor(bitmap)
    }
}
