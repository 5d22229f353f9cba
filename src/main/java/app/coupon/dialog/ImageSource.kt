/*
 * Pairs a local image file with an optional URL.
 */
package app.coupon.dialog

import java.io.File

data class ImageSource(val file: File, val url: String?){
  val filePath: String
    get() = file.absolutePath

  override fun toString(): String = "Image(file=$file, url=$url)"
}
