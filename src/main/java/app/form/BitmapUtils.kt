/*
 * Decodes, downsamples, rotates by EXIF orientation and compresses image files, and crops bitmaps
 * into bordered circles. There are two decode paths, and both first decode only the bounds to
 * learn the dimensions, then decode again with a sample size. compressImage picks the sample size
 * from 800 and 1200 pixel edge thresholds, writes a quality-70 JPEG into a cache directory and
 * returns a FileInfo with the decoded size. decodeSampledBitmap doubles the sample size until the
 * image fits a requested width and height, and loadScaledBitmap supplies the screen size as that
 * target.
 */
package app.form

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Shader
import android.media.ExifInterface
import android.view.WindowManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.max
import kotlin.math.min

object BitmapUtils {
    /**
     * Returns a new bitmap rotated clockwise by the given degrees through a matrix, with filtering
     * on for smoother edges.
     */
    private fun rotateBitmap(bitmap: Bitmap, rotate: Int): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val mt = Matrix()
        mt.postRotate(rotate.toFloat())
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mt, true)
    }

    /**
     * Reads only the bounds, then doubles the sample size until both sampled edges fit. Example: a
     * 3000x4000 image with target 1080x1920 goes 1 (4000>1920), 2 (2000>1920), then 4 (1000 and
     * 750 fit), so it returns 4. The height parameter comes before the width.
     */
    private fun calculateInSampleSize(file: File, reqHeight: Int, reqWidth: Int): Int {
        var inSampleSize = 1
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        var inputStream: InputStream? = null
        try {
            inputStream = FileInputStream(file)
            BitmapFactory.decodeStream(inputStream, null, options)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                }
            }
        }
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize = inSampleSize shl 1
        }
        return inSampleSize
    }

    /**
     * Returns the default display size in pixels as [width, height].
     */
    private fun getScreenSize(context: Context): IntArray {
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val display = wm.defaultDisplay
        val point = Point()
        display.getSize(point)
        return intArrayOf(point.x, point.y)
    }

    /**
     * Maps EXIF orientation to clockwise degrees. Mirrored orientations, a missing tag and read
     * errors all give 0.
     */
    private fun getExifRotation(imageFilePath: String): Int {
        var rotate = 0
        try {
            val exifInterface = ExifInterface(imageFilePath)
            when (exifInterface
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotate = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> rotate = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> rotate = 270
                else -> {
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rotate
    }

    /**
     * Returns null for a null source. Otherwise it draws the centered square of the source as a
     * filled circle, then strokes a border ring inside that circle.
     */
    fun createCircleImage(borderDp: Float, color: Int, source: Bitmap?): Bitmap? {
        if (source == null) {
            return null
        }
        val res = Resources.getSystem()
        // Dp are converted to pixels with the system density rather than a context's resources.
        val borderPixels = res.displayMetrics.density * borderDp
        val frame = Paint()
        frame.isDither = true
        frame.isAntiAlias = true
        frame.color = color
        frame.style = Paint.Style.STROKE
        frame.strokeWidth = borderPixels

        val halfBorder = borderPixels / 2
        // Example: a 200x300 source with a 2dp border at density 2 gives a 4px border, halfBorder
        // 2, size 198, and crop offsets (1, 51).
        val size = (Math.min(source.width, source.height).toFloat() - halfBorder).toInt()
        // Crop the centered square of the source
        val squared = Bitmap.createBitmap(
            source,
            (source.width - size) / 2,
            (source.height - size) / 2,
            size,
            size
        )
        val circleImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(circleImage)

        val imagePaint = Paint()
        val imageShader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        imagePaint.shader = imageShader
        imagePaint.isAntiAlias = true
        val radius = size / 2.0f
        canvas.drawCircle(radius, radius, radius, imagePaint)
        // A stroke is centered on its path, so shrinking the radius by half the border keeps the
        // ring's outer edge at the bitmap edge. With radius 99 and a 4px stroke, the ring covers
        // radii 95 to 99.
        canvas.drawCircle(radius, radius, radius - halfBorder, frame)
        return circleImage
    }

    /**
     * Writes the compressed copy into the source file's own directory. The !! throws when the file
     * has no parent path.
     */
    fun getCompressedFile(file: File): File {
        return compressToFile(file.parentFile!!, file.absolutePath)
    }

    /**
     * Wraps the path that compressImage wrote in a File.
     */
    fun compressToFile(cacheDir: File, filePath: String): File {
        val fileInfo = compressImage(cacheDir, filePath)
        return File(fileInfo.path)
    }

    /**
     * Compresses the image at the given path into a JPEG file
     *
     * @param cacheDir directory the compressed file is written to
     * @param filePath path of the source image
     */
    fun compressImage(cacheDir: File, filePath: String): FileInfo {
        // image file
        val filename = "${filePath.hashCode()}.jpg"
        // The name comes from the path's hash code. Compressing the same path again overwrites the
        // earlier output, and different paths with equal hashes share one file.
        val compressedImage = File(cacheDir, filename)
        val fileInfo = FileInfo(compressedImage.absolutePath)

        //Decode the image, get the original size
        val newOpts = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, newOpts)
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        var ratio = 1.0f
        val maxEdge = max(w, h)
        val minEdge = min(w, h)

        // set ratio
        if (minEdge >= 800) {
            // If the short edge is at least 800, the long edge is scaled toward 800; else if the
            // long edge is at least 1200, toward 1200; otherwise the ratio stays 1. Example:
            // 4032x3024 gives 4032/800 = 5.04, while 1600x700 gives 1600/1200 ≈ 1.33.
            ratio = maxEdge / 800.0f
        } else if (maxEdge >= 1200) {
            ratio = maxEdge / 1200.0f
        }

        // Round the ratio to get the sample size
        val roundHalfUp = BigDecimal(ratio.toDouble()).setScale(0, RoundingMode.HALF_UP)
        // HALF_UP rounding turns 5.04 into 5 and 1.33 into 1, while 1.5 would become 2. The
        // decoder rounds a non-power-of-two sample size down to a power of two, so 5 decodes at
        // one quarter size.
        var inSampleSize = roundHalfUp.toInt()

        // Set picture compression type (default is ARGB_8888), use the smallest decoded picture
        // through the compression type
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565
        // Decode the full image
        newOpts.inJustDecodeBounds = false
        // The bounds-only flag is cleared above, so this second decode on the same Options returns
        // pixels and not just sizes.
        newOpts.inSampleSize = inSampleSize
        // Make the image reclaimable by the system
        newOpts.inPurgeable = true
        newOpts.inInputShareable = true
        // Store image data
        var cImage: Bitmap? = null
        var bytes: ByteArrayOutputStream? = null
        var outputStream: FileOutputStream? = null
        try {
            cImage = BitmapFactory.decodeFile(filePath, newOpts)
            // These are the sampled dimensions before rotation, so for a 90 or 270 degree image
            // width and height are the pre-rotation values.
            fileInfo.width = newOpts.outWidth
            fileInfo.height = newOpts.outHeight
            // rotate degrees
            val rotate = getExifRotation(filePath)
            // If decoding failed, cImage is null and !! throws. The catch below prints and
            // rethrows that exception.
            cImage = rotateBitmap(cImage!!, rotate)

            bytes = ByteArrayOutputStream()
            // JPEG quality 70
            cImage!!.compress(Bitmap.CompressFormat.JPEG, 70, bytes)
            // The directory must exist before FileOutputStream can create the file in it.
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }

            outputStream = FileOutputStream(fileInfo.path)
            outputStream.write(bytes.toByteArray())
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        } catch (e: OutOfMemoryError) {
            System.gc()
            e.printStackTrace()
            throw e
        } finally {
            // The finally block closes the stream and recycles the bitmap. The returned FileInfo
            // holds only a path and sizes, so the pixels are not needed afterwards.
            if (null != outputStream) {
                try {
                    outputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            cImage?.recycle()
        }
        return fileInfo
    }

    fun loadScaledBitmap(context: Context, path: String): Bitmap? {
        val screen = getScreenSize(context)
        return decodeSampledBitmap(path, screen[0], screen[1])
    }

    /**
     * Returns null when the file is missing, decoding fails, memory runs out or an I/O error
     * occurs. Each error is printed, not thrown.
     */
    fun decodeSampledBitmap(filePath: String, reqWidth: Int, reqHeight: Int): Bitmap? {
        var inputStream: FileInputStream? = null
        var image: Bitmap? = null
        try {
            val file = File(filePath)
            val inSampleSize = calculateInSampleSize(file, reqHeight, reqWidth)

            // A new stream is opened because calculateInSampleSize opened and closed its own.
            inputStream = FileInputStream(file)
            val options = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
                // RGB_565 uses two bytes per pixel instead of four and drops alpha.
                inPreferredConfig = Bitmap.Config.RGB_565
                inJustDecodeBounds = false
            }

            image = BitmapFactory.decodeStream(inputStream, null, options)
            // The bitmap is rotated only when decoding produced one.
            image = image?.let { rotateBitmap(it, getExifRotation(filePath)) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return image
    }

    /**
     * Equality and hashing use only path, because width and height are declared in the body.
     */
    data class FileInfo(val path: String) {
        var width = 0
        var height = 0
    }
}
