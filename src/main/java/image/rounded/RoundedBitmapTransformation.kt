/*
 * A Glide bitmap transformation that center-crops the image to the requested size and then redraws
 * it with all four corners rounded by a fixed pixel radius. transform crops through
 * TransformationUtils. roundBitmap then paints the cropped bitmap into a pooled or newly created
 * ARGB_8888 bitmap through a BitmapShader, so only pixels inside the rounded rectangle are drawn.
 */
package image.rounded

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

/**
 * 全部圆角
 */
class RoundedBitmapTransformation(val context: Context, val roundedRadius: Int) : BitmapTransformation() {

    fun getCacheKey(): String {
        // Different radii give different strings, for example radius 8 and radius 12 produce two
        // distinct keys.
        return RoundedBitmapTransformation::class.java.name + roundedRadius.toString()
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        // Rounds whatever TransformationUtils.centerCrop returns, using that bitmap's own size
        // rather than outWidth and outHeight.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight))
    }


    private fun roundBitmap(pool: BitmapPool?, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) {
            return null
        }
        // Reuses a bitmap of exactly the cropped size from Glide's pool when one is available; a
        // null pool or a pool miss falls through to allocation.
        var output = pool?.get(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)

        if (output == null) {
            output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(output!!)
        val paint = Paint()
        val shader: BitmapShader
        // The rectangle below matches the bitmap's size, so the shader maps source pixels one to
        // one and CLAMP edge repetition never shows.
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.shader = shader
        //打开抗锯齿
        paint.isAntiAlias = true
        //在画布上绘制圆角矩形。左、上、右、下，x圆角半径，y圆角半径，画笔
        canvas.drawRoundRect(
            RectF(
                0F,
                0F,
                bitmap.width.toFloat(),
                bitmap.height.toFloat()
            ), roundedRadius.toFloat(), roundedRadius.toFloat(), paint
        )
        // 返回圆角图片
        return output
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {}

}
