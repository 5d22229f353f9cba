// Stand-in for EasyPhotos (com.huantansheng.easyphotos.EasyPhotos), a picker UI of its own: here
// start() hands over to the system (camera: MediaStore.ACTION_IMAGE_CAPTURE; album:
// ACTION_GET_CONTENT for images, several when the count is above 1) through the fragment's
// startActivityForResult. The app reads its result from the extra "keyOfEasyPhotosResult"
// (ArrayList<Photo>), which a system picker does not fill; a test delivers that extra itself.
package com.huantansheng.easyphotos

import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.MediaStore
import android.util.Log
import androidx.fragment.app.Fragment
import com.huantansheng.easyphotos.engine.ImageEngine

class EasyPhotos private constructor() {

    companion object {
        @JvmStatic
        fun createCamera(fragment: Fragment): Builder = Builder(fragment, camera = true, engine = null)

        @JvmStatic
        fun createAlbum(fragment: Fragment, isShowCamera: Boolean, imageEngine: ImageEngine): Builder =
            Builder(fragment, camera = false, engine = imageEngine)
    }

    class Builder internal constructor(
        private val fragment: Fragment,
        private val camera: Boolean,
        private val engine: ImageEngine?
    ) {
        private var authority: String? = null
        private var count = 1

        fun setFileProviderAuthority(authority: String): Builder = also { this.authority = authority }

        fun setCount(count: Int): Builder = also { this.count = count }

        @Suppress("DEPRECATION")
        fun start(requestCode: Int) {
            val intent = if (camera) Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1)
            try {
                fragment.startActivityForResult(intent, requestCode)
            } catch (e: ActivityNotFoundException) {
                Log.w("EasyPhotos", "no activity for $intent", e)
            }
        }
    }
}
