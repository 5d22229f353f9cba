package app.coupon.dialog

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import f.j.a.g.a

class GlideImageLoader: a {
  override fun b(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
  ) {
    f.c.a.c_2.D(context)
          .y()
          .e(gifUri)
          .D1(f.c.a.s.r.f.c_2.m())
          .i1(imageView)
  }

  override fun c(
        context: Context,
        uri: Uri,
        imageView: ImageView
  ) {
    f.c.a.c_2.D(context)
          .e(uri)
          .D1(f.c.a.s.r.f.c_2.m())
          .i1(imageView)
  }

  /**
   * Same chain as b but without the D1 step.
   */
  override fun d(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
  ) {
    f.c.a.c_2.D(context)
          .v()
          .e(gifUri)
          .i1(imageView)
  }

  /**
   * Returns whatever get() yields for the requested width and height.
   */
  override fun a(
        context: Context,
        uri: Uri,
        width: Int,
        height: Int
  ): Bitmap {
    val bitmap = f.c.a.c_2.D(context)
          .v()
          .e(uri)
          .z1(width, height)
          .get()
    return bitmap
  }

}
