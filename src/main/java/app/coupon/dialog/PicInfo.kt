package app.coupon.dialog

import android.provider.MediaStore

data class PicInfo(var path: String = "", var size: Long = 0, var width: Int = 0, var height: Int = 0) {
    init {
        // MediaStore columns queried for a picture; the INDEX_* values point into this array
        Columns = arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT)
    }

    companion object {
        val INDEX_DATA = 0
        val INDEX_SIZE = 1
        val INDEX_WIDTH = 2
        val INDEX_HEIGHT = 3

        /**
         * Assigned only in PicInfo's init, so it is unreadable until one instance exists. Every
         * construction reassigns the same four names.
         */
        lateinit var Columns: Array<String>

    }


}
