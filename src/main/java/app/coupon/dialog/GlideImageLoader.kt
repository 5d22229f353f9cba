package app.coupon.dialog

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import f.j.a.g.a

class GlideImageLoader: a {
  override fun b(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
  ) {
    Glide.with(context)
          .asGif()
          .load(gifUri)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(imageView)
  }

  override fun c(
        context: Context,
        uri: Uri,
        imageView: ImageView
  ) {
    Glide.with(context)
          .load(uri)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(imageView)
  }

  /**
   * Same chain as b but without the transition step.
   */
  override fun d(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
  ) {
    Glide.with(context)
          .asBitmap()
          .load(gifUri)
          .into(imageView)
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
    val bitmap = Glide.with(context)
          .asBitmap()
          .load(uri)
          .submit(width, height)
          .get()
    return bitmap
  }

}
