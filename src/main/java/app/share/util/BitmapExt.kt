package app.share.util

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * PNG bytes of the bitmap, as a share thumbnail takes them; with [recycle] the bitmap is recycled
 * afterwards.
 */
fun Bitmap.toByteArray(recycle: Boolean): ByteArray {
    val out = ByteArrayOutputStream()
    compress(Bitmap.CompressFormat.PNG, 100, out)
    if (recycle) recycle()
    return out.toByteArray()
}
