package cn.zallenex.amaplib

import android.view.View

/**
 * A marker that MapState draws from a view: where it stands, its id and the view its icon is made
 * from (updateMarker redraws it from here).
 */
class MarkerHolder(val lat: Double, val lng: Double, val id: String, val view: View)
