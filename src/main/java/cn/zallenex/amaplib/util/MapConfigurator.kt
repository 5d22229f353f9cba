package cn.zallenex.amaplib.util

import android.content.Context
import com.amap.api.maps.AMap

/**
 * The app's map setup, applied by MapState to every map it holds: a flat map that pans and zooms
 * but does not rotate or tilt.
 */
object MapConfigurator {
    fun configure(map: AMap, context: Context?) {
        map.uiSettings.isRotateGesturesEnabled = false
        map.uiSettings.isTiltGesturesEnabled = false
    }
}
