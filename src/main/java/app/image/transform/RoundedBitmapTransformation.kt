/*
 * Center-crops a bitmap to the requested size, then clips it to a rounded rectangle with a fixed
 * pixel radius, as a Glide bitmap transformation. The result reuses a pooled bitmap when a
 * matching one is free and is otherwise newly allocated. getId combines the class name with the
 * radius.
 */
package app.image.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedBitmapTransformation(val context: Context, val radius:Int):BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // Rounding is applied to the result of TransformationUtils.centerCrop for the target size,
        // so the radius is in that bitmap's pixels.
        val source=TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return roundBitmap(pool,source)
    }

    private fun roundBitmap(pool: BitmapPool, source:Bitmap?): Bitmap? {
        if (source==null) return  null
        // The result has the same size as the cropped source and uses ARGB_8888, so the cut
        // corners can stay transparent.
        var result=pool.get(source.width,source.height,Bitmap.Config.ARGB_8888)
        if (result==null){
            result= Bitmap.createBitmap(source.width,source.height,Bitmap.Config.ARGB_8888)
        }
        val canvas= Canvas(result)
        val paint= Paint()
        paint.shader=BitmapShader(source,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP)
        paint.isAntiAlias=true
        val rect=RectF(0f,0f,source.width.toFloat(),source.height.toFloat())
        // The shader paints the source only inside the rounded rect. For a 100x100 result with
        // radius 8, each corner outside an 8px arc is left unpainted.
        canvas.drawRoundRect(rect,radius.toFloat(),radius.toFloat(),paint)
        return result
    }
    fun getId(): String {
        // Appending the radius gives each radius its own id, so radius 8 and 80 differ.
        return RoundedBitmapTransformation::class.java.name+radius.toString()
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }
}
