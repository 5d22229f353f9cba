/*
 * Writes the bitmap as a quality-100 JPEG with a random UUID name into the app's external cache
 * directory and returns that file, or returns null when the directory is absent or writing throws.
 */
package app.helper

import android.app.Application
import android.graphics.Bitmap
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.util.UUID

fun Bitmap.saveAsFile(app: Application): File? {
    val cacheDir = app.externalCacheDir
    if (cacheDir != null) {
        Log.d("ExtBitmap", "开始储存Bitmap到文件...")
        if (cacheDir.exists()) {
            try {
                val file = File(cacheDir, "cache_bitmap_${UUID.randomUUID()}.jpg")
                // use closes the stream even if compress throws, and the catch below then turns
                // the failure into a null result.
                FileOutputStream(file).use { os ->
                    this.compress(Bitmap.CompressFormat.JPEG, 100, os)
                    os.flush()
                }
                Log.d("ExtBitmap", "储存成功！..." + file.absolutePath)
                return file
            } catch (e: Exception) {
                Log.d("ExtBitmap", "储存失败...")
            }
        } else {
            Log.d("ExtBitmap", "缓存文件夹不存在，储存失败...")
        }
    }
    // Every failure path ends here, so a missing directory or a caught exception logs this message
    // after any earlier one.
    Log.d("ExtBitmap", "缓存文件夹不存在，储存失败...")
    return null

}
