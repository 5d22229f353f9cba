/*
 * Draws its bitmap center-cropped to the drawable's bounds and clipped to a circle. draw scales
 * the bitmap so it covers the bounds and paints it into an offscreen layer. It then paints a
 * filled circle with DST_IN, so only the pixels inside the circle remain before the layer is
 * merged back onto the canvas.
 */
package app.form

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable

class CircleBitmapDrawable : BitmapDrawable {

    val borderWidth: Float
    val borderColor: Int

    private val bitmapPaint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)

    private val maskPaint = Paint()
    private val circlePath = Path()

    private val maskXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

    constructor(
        resources: Resources,
        bitmap: Bitmap,
        borderWidth: Float,
        borderColor: Int
    ) : super(resources, bitmap) {
        this.borderWidth = borderWidth
        this.borderColor = borderColor
    }

    private fun init() {

    }

    override fun draw(canvas: Canvas) {
        val matrix = Matrix()

        val height = bounds.height()
        val width = bounds.width()

        val scale: Float

        var dx = 0f
        var dy = 0f

        // Cross-multiplied aspect check: the side that overflows gets centered. Example: with
        // 100x100 bounds and a 200x100 bitmap, 200*100 > 100*100, so scale is 1.0 and dx is -50,
        // which crops 50 pixels from each side.
        if (bitmap.width * height > bitmap.height * width) {
            scale = height * 1.0f / bitmap.height
            dx = (width - bitmap.width * scale) * 0.5f
        } else {
            scale = width * 1.0f / bitmap.width
            dy = (height - bitmap.height * scale) * 0.5f
        }

        matrix.setScale(scale, scale)
        matrix.postTranslate((dx + 0.5f), (dy + 0.5f))

        // The offscreen layer keeps the mask from erasing what is already on the canvas;
        // restoreToCount composites the masked result back.
        val layer = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        canvas.save()
        canvas.drawBitmap(bitmap, matrix, bitmapPaint)
        canvas.restore()

        canvas.save()

        //绘制蒙版
        circlePath.reset()
        circlePath.addCircle(width.toFloat() / 2, height.toFloat() / 2, width.toFloat() / 2, Path.Direction.CCW)
        maskPaint.isAntiAlias = true
        maskPaint.style = Paint.Style.FILL
        // DST_IN keeps the bitmap pixels already in the layer only where the circle is painted and
        // clears the rest.
        maskPaint.xfermode = maskXfermode

        canvas.drawPath(circlePath, maskPaint)

        maskPaint.xfermode = null
        canvas.restore()
        canvas.restoreToCount(layer)
    }

    override fun setAlpha(alpha: Int) {
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

}
