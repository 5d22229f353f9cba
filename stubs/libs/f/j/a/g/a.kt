// Stand-in for EasyPhotos' image engine interface under the obfuscated name the app imports
// (f.j.a.g.a): a = load a bitmap of a size, b = load a GIF as a still, c = load a photo,
// d = load a GIF. The app's GlideImageLoader implements it.
package f.j.a.g

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView

interface a {
    fun a(context: Context, uri: Uri, width: Int, height: Int): Bitmap
    fun b(context: Context, gifUri: Uri, imageView: ImageView)
    fun c(context: Context, uri: Uri, imageView: ImageView)
    fun d(context: Context, gifUri: Uri, imageView: ImageView)
}
