/*
 * Helpers for Glide's disk cache: one clears it in a background coroutine, and the other reports
 * the size of the cache folder as formatted text.
 */
package app.image.transform

import app.core2.BaseApplication
import app.form.CacheCleaner
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File

fun FragmentActivity.clearGlideCache() {
    GlobalScope.launch {
        // Glide requires clearDiskCache to run off the main thread, hence the coroutine.
        Glide.get(this@clearGlideCache).clearDiskCache()
    }
}
fun getDiskCacheSize(): String {
    return try {
        val path = File(
            BaseApplication.CONTEXT.cacheDir,
            "image_manager_disk_cache"
        )
        val size = CacheCleaner.getFolderSize(path)
        CacheCleaner.formatSize(size.toDouble())
    } catch (e: Exception) {
        // Any exception while measuring the folder yields "0B" instead of propagating.
        e.printStackTrace()
        "0B"
    }
}
