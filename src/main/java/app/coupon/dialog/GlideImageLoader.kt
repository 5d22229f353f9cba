/*
 * Adapts Glide to the photo picker's ImageEngine interface, with each method building one Glide
 * request from the given context and URI. The three load methods hand their request to an
 * ImageView and return at once. getCacheBitmap instead blocks the calling thread until a bitmap of
 * the requested size has been decoded.
 */
package app.coupon.dialog

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.huantansheng.easyphotos.engine.ImageEngine

class GlideImageLoader: ImageEngine {
  override fun loadGif(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
  ) {
    // asGif decodes every frame so the image animates, and the cross-fade applies once the first
    // frame is ready.
    Glide.with(context)
          .asGif()
          .load(gifUri)
          .transition(DrawableTransitionOptions.withCrossFade())
          .into(imageView)
  }

  override fun loadPhoto(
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
   * Same chain as loadGif but without the transition step.
   */
  override fun loadGifAsBitmap(
        context: Context,
        gifUri: Uri,
        imageView: ImageView
  ) {
    // asBitmap decodes a single frame, so the GIF is shown as a still image.
    Glide.with(context)
          .asBitmap()
          .load(gifUri)
          .into(imageView)
  }

  override fun getCacheBitmap(
        context: Context,
        uri: Uri,
        width: Int,
        height: Int
  ): Bitmap {
    // get() waits on the future, and Glide rejects this call on the main thread. A failed load
    // surfaces as the future's exception rather than a null bitmap.
    return Glide.with(context)
          .asBitmap()
          .load(uri)
          .submit(width, height)
          .get()
  }

}
