package app.map.common.location

import android.view.View
import cn.zallenex.amaplib.MapState

/**
 * Ties a map to the guide view drawn over it: once the guide is laid out, the map's centre (where
 * the picked point is shown) is put under the guide, across the middle of the screen.
 */
object LocationMapBinder {
    fun bind(screenWidth: Int, guide: View, mapState: MapState) {
        guide.post { mapState.setMapCenter(screenWidth / 2, guide.top + guide.height / 2) }
    }
}
