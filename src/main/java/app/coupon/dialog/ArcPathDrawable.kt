/*
 * Fills the drawable bounds in one color, except that the top edge is a downward-bowing quadratic
 * curve, which leaves the area above the curve unpainted.
 */
package app.coupon.dialog

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class ArcPathDrawable(private val color:Int): Drawable() {
  private val paint by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    Paint().apply {
      isAntiAlias = true
      style = Paint.Style.FILL_AND_STROKE
      color = this@ArcPathDrawable.color
    }
  }

  private val  path = Path()

  /**
   * The path is rebuilt from the current bounds on every draw, so a resize needs no extra step.
   * With a height of 90, the control point sits at y=30 and the curve's midpoint dips to y=15.
   */
  override fun draw(canvas: Canvas) {
    path.reset()
    path.moveTo(0f, 0f)
    path.lineTo(0f, bounds.height().toFloat())
    path.lineTo(bounds.width().toFloat(), bounds.height().toFloat())
    path.lineTo(bounds.width().toFloat(), 0f)
    path.quadTo(bounds.width()/2f, bounds.height()/3f, 0f, 0f)
    canvas.drawPath(path, paint)
  }

  override fun setAlpha(alpha: Int) {

  }

  override fun setColorFilter(colorFilter: ColorFilter?) {

  }

  override fun getOpacity(): Int {
    // The region above the curve is left transparent, so the drawable is not opaque.
    return PixelFormat.TRANSLUCENT
  }

}
