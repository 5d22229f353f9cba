package image.rounded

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
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import java.security.MessageDigest

/**
 * 部分圆角
 */
class PartialRoundTransformation(context: Context, private val radiusPx: Float) : Transformation<Bitmap> {
    //是否左上角圆角
    private var roundTopLeft = true
    //是否右上角圆角
    private var roundTopRight = true
    //是否左下角圆角
    private var roundBottomLeft = true
    //是否右下角圆角
    private var roundBottomRight = true
    private val bitmapPool: BitmapPool = Glide.get(context).bitmapPool
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        val bitmap = resource.get()
        var targetWidth: Int
        var targetHeight: Int
        // 计算缩放比例
        if (outWidth > outHeight) {
            // 1. 以图片宽度为边基准，必须全部显示
            targetWidth = bitmap.width
            // The target box keeps the output aspect ratio and fits inside the bitmap. For output
            // 200x100, a 400x300 bitmap gives 400x200 and a 400x150 bitmap gives 300x150.
            targetHeight = (bitmap.width * (outHeight.toFloat() / outWidth.toFloat())).toInt() // 目标高度
            if (targetHeight > bitmap.height) {
                // 2. 以图片高度为边基准，确保至少能铺满
                targetHeight = bitmap.height
                targetWidth = (bitmap.height * (outWidth.toFloat() / outHeight.toFloat())).toInt() // 目标宽度
            }
        } else if (outWidth < outHeight) {
            // 3. 以图片高度为边基准，必须全部显示
            targetHeight = bitmap.height
            targetWidth = (bitmap.height * (outWidth.toFloat() / outHeight.toFloat())).toInt()
            if (targetWidth > bitmap.width) {
                // 4. 以图片宽度为边基准，确保至少能铺满
                targetWidth = bitmap.width
                targetHeight = (bitmap.width * (outHeight.toFloat() / outWidth.toFloat())).toInt()
            }
        } else {
            targetWidth = minOf(bitmap.width, bitmap.height)
            targetHeight = targetWidth
        }
        // Scales the radius from output pixels to target-box pixels. For output height 100 and
        // target height 200, radius 10 becomes 20.
        //这也是核心了，圆角半径是多少
        val radius = radiusPx * (targetHeight.toFloat() / outHeight)
        // 优先从 bitmapPool 中复用位图
        var output = bitmapPool.get(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        if (output == null) {
            output = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        }
        //创建一个目标大小的画布
        val canvas = Canvas(output!!)
        //创建所需要的画笔
        val paint = Paint()
        //声明着色器
        val shader: BitmapShader
        // CLAMP repeats edge pixels if the drawn area reaches past the source bitmap.
        shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        //计算位移，使图片在画布上居中裁剪
        val dx = (bitmap.width - targetWidth) / 2
        // Centres the crop; integer division drops a half pixel. For a 400x300 bitmap and a
        // 400x200 target, dy = 50, so the middle 200 rows are drawn.
        val dy = (bitmap.height - targetHeight) / 2
        //只有在位移不等于0时才进行位移
        if (dx != 0 || dy != 0) {
            val matrix = Matrix()
            matrix.setTranslate((-dx).toFloat(), (-dy).toFloat())
            shader.setLocalMatrix(matrix)
        }
        //把着色器设置给画笔
        paint.shader = shader
        //打开抗锯齿
        paint.isAntiAlias = true
        //在画布上绘制圆角矩形。左、上、右、下，x圆角半径，y圆角半径，画笔
        val ww = canvas.width.toFloat()
        val hh = canvas.height.toFloat()
        val rectF = RectF(0f, 0f, ww, hh)
        // This rounds all four corners. The square patches below then cover selected corners.
        canvas.drawRoundRect(rectF, radius, radius, paint)
        // When a flag is false, a radius-sized square is painted over that corner, so it ends up
        // square. Corners whose flag is true keep the arc.
        if (!roundTopLeft) { //绘制左上的矩形
            canvas.drawRect(0f, 0f, radius, radius, paint)
        }
        if (!roundTopRight) {
            canvas.drawRect(ww - radius, 0f, ww, radius, paint)
        }
        if (!roundBottomLeft) {
            canvas.drawRect(0f, hh - radius, radius, hh, paint)
        }
        if (!roundBottomRight) {
            canvas.drawRect(ww - radius, hh - radius, ww, hh, paint)
        }
        //获取待返回的位图
        return BitmapResource.obtain(output, bitmapPool)!!
    }

    /**
     * 设置圆角的对应位置
     * @param roundTopLeft  左上角
     * @param roundTopRight  右上角
     * @param roundBottomLeft  左下角
     * @param roundBottomRight  右下角
     */
    fun setRoundedCorners(
        roundTopLeft: Boolean,
        roundTopRight: Boolean,
        roundBottomLeft: Boolean,
        roundBottomRight: Boolean
    ) {
        // The defaults are all true, so every corner stays rounded until this is called.
        this.roundTopLeft = roundTopLeft
        this.roundTopRight = roundTopRight
        this.roundBottomLeft = roundBottomLeft
        this.roundBottomRight = roundBottomRight
    }
}
