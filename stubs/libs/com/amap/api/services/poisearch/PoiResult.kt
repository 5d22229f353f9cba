// Stand-in for the AMap search SDK's PoiResult (com.amap.api.services.poisearch).
package com.amap.api.services.poisearch

import com.amap.api.services.core.PoiItem

class PoiResult(val pois: ArrayList<PoiItem>)
