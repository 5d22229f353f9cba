// Stand-in for the AMap map SDK's BitmapDescriptor (com.amap.api.maps.model): a marker icon.
package com.amap.api.maps.model

import android.graphics.Bitmap

class BitmapDescriptor(val bitmap: Bitmap?)
