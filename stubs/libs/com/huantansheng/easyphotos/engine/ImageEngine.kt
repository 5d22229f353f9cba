// Stand-in for EasyPhotos' image engine interface (com.huantansheng.easyphotos.engine.ImageEngine):
// getCacheBitmap = load a bitmap of a size, loadGif = load a GIF, loadPhoto = load a photo,
// loadGifAsBitmap = load a GIF as a still. The app's GlideImageLoader implements it.
package com.huantansheng.easyphotos.engine

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface ImageEngine {
    fun getCacheBitmap(context: Context, uri: Uri, width: Int, height: Int): Bitmap
    fun loadGif(context: Context, gifUri: Uri, imageView: ImageView)
    fun loadPhoto(context: Context, uri: Uri, imageView: ImageView)
    fun loadGifAsBitmap(context: Context, gifUri: Uri, imageView: ImageView)
}
