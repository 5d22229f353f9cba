/*
 * Crops a bitmap around its center to the aspect ratio of the target size and draws it as a
 * rounded rectangle, as a Glide Transformation. Any of the four corners can be kept square
 * instead. The radius is given in target pixels and scaled to the cropped bitmap, so it keeps its
 * size once Glide fits the result to the target. setSquareCorners stores the corner flags and
 * transform reads them, so they must be set before the request runs. Output bitmaps come from the
 * Glide bitmap pool fetched at construction.
 */
package app.image.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

/**
 * 圆角变换
 */
 class RoundedCornersTransformation(
    context: Context,
    private val radiusPx: Float
) : Transformation<Bitmap?> {

    private val bitmapPool = Glide.get(context).bitmapPool
    private var squareTopLeft = false
    private var squareTopRight = false
    private var squareBottomLeft = false
    private var squareBottomRight = false
    override fun transform(
        context: Context,
        resource: Resource<Bitmap?>,
        outWidth: Int,
        outHeight: Int
    ): Resource<Bitmap?> {
        val source : Bitmap = resource.get()
        //crop the source to the aspect ratio of the target size
        var width: Int
        var height: Int
        // Example: a 400x300 source for a 200x100 target keeps width 400 and takes height 200. If
        // that height exceeded the source, the source height is kept and the width is derived from
        // it instead.
        if (outWidth > outHeight) {
            width = source.width
            height = (source.width * (outHeight.toFloat() / outWidth)).toInt()
            if (height > source.height) {
                height = source.height
                width = (source.height * (outWidth.toFloat() / outHeight)).toInt()
            }
        } else if (outWidth < outHeight) {
            height = source.height
            width = (source.height * (outWidth.toFloat() / outHeight)).toInt()
            if (width > source.width) {
                width = source.width
                height = (source.width * (outHeight.toFloat() / outWidth)).toInt()
            }
        } else {
            // For a square target, both sides take the source's shorter side.
            width = minOf(source.width, source.height)
            height = width
        }
        // Scales the radius to the cropped size. With height 200 for a 100-pixel target, a
        // radiusPx of 10 becomes 20, which shrinks back to 10 when displayed.
        val radius = radiusPx * height.toFloat() / outHeight
        var result = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }
        val canvas = Canvas(result!!)
        val paint = Paint()
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // These offsets are half the trimmed size on each axis; in the example dy is 50.
        // Translating the shader by them paints the centered part of the source.
        val dx = (source.width - width) / 2
        val dy = (source.height - height) / 2
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            matrix.setTranslate(-dx.toFloat(), -dy.toFloat())
            shader.setLocalMatrix(matrix)
        }
        paint.shader = shader
        paint.isAntiAlias = true

        //draw the rounded rect, then fill back the corners that should stay square
        val rect = RectF(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, paint)
        // Each square corner is filled with a radius-sized rectangle painted with the same shader.
        // This covers the rounded cut with the source pixels.
        if (squareTopLeft) {
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (squareTopRight) {
            canvas.drawRect(canvas.width - radius, 0f, canvas.width.toFloat(), radius, paint)
        }
        if (squareBottomLeft) {
            canvas.drawRect(0f, canvas.height - radius, radius, canvas.height.toFloat(), paint)
        }
        if (squareBottomRight) {
            canvas.drawRect(
                canvas.width - radius,
                canvas.height - radius,
                canvas.width.toFloat(),
                canvas.height.toFloat(),
                paint
            )
        }
        // The !! throws if BitmapResource.obtain yields null.
        return BitmapResource.obtain(result, bitmapPool)!!
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    /**
     * set which corners are drawn square instead of rounded
     */
    fun setSquareCorners(
        topLeft: Boolean,
        topRight: Boolean,
        bottomLeft: Boolean,
        bottomRight: Boolean
    ) {
        // The flags are only stored here and take effect on the next transform call.
        squareTopLeft = topLeft
        squareTopRight = topRight
        squareBottomLeft = bottomLeft
        squareBottomRight = bottomRight
    }
}
