/*
 * Crops a bitmap to a centered square and paints it as a circle as a Glide bitmap transformation,
 * optionally with a stroked ring drawn on top. The secondary constructor converts the border width
 * from dp to pixels and builds the ring paint. The no-argument constructor leaves the paint null,
 * so no ring is drawn. transform hands the work to cropCircle. The cache key, equals and hashCode
 * all use the same three values: whether a ring exists, its width and its color.
 */
package app.image.transform

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class CircleBorderTransformation():BitmapTransformation() {

    private var borderWidth: Float=0f
    private var borderPaint: Paint ?=null
    constructor(borderWidth:Int, borderColor:Int):this(){
        // Scales by the system display density, so a width of 2 with density 3 gives 6 pixels.
        this.borderWidth=Resources.getSystem().displayMetrics.density*borderWidth
        val paint=Paint().apply {
            isDither=true
            isAntiAlias=true
            color=borderColor
            style=Paint.Style.STROKE
            strokeWidth=this@CircleBorderTransformation.borderWidth
        }
        borderPaint=paint
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return cropCircle(pool,toTransform)
    }

    private fun cropCircle(pool: BitmapPool, source:Bitmap?): Bitmap? {
        if (source==null) return null
        // The side is the shorter edge minus half the border width, truncated. A 200x300 source
        // with a 4px border gives 198, centered by x=1 and y=51. The requested output size is not
        // used.
        val size=(Math.min(source.width,source.height)-borderWidth/2).toInt()
        val x=(source.width-size)/2
        val y=(source.height-size)/2
        val squared=Bitmap.createBitmap(source,x,y,size,size)
        // A pooled bitmap of that size is reused when available; otherwise a new one is allocated.
        var result:Bitmap?=pool.get(size,size, Bitmap.Config.ARGB_8888)
        if (result==null){
            result= Bitmap.createBitmap(size,size,Bitmap.Config.ARGB_8888)
        }
        val canvas= Canvas(result!!)
        val paint= Paint().apply {
            shader=BitmapShader(squared,Shader.TileMode.CLAMP,Shader.TileMode.CLAMP)
            isAntiAlias=true
        }
        val r=size/2f
        canvas.drawCircle(r,r,r,paint)
        if (borderPaint!=null){
            // Pulling the radius in by half the stroke keeps the whole ring inside the bitmap.
            // With size 198 and width 4, the stroke runs from radius 95 to 99.
            val radius=r-borderWidth/2
            canvas.drawCircle(r,r,radius,borderPaint!!)
        }
        return result
    }

    fun getId(): String? {
        return CircleBorderTransformation::class.java.name
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((getId() + "|" + (borderPaint!=null) + "|" + borderWidth + "|" + (borderPaint?.color ?: 0)).toByteArray(Charsets.UTF_8))
    }

    override fun equals(other: Any?): Boolean {
        return other is CircleBorderTransformation && other.borderWidth==borderWidth &&
                (other.borderPaint!=null)==(borderPaint!=null) && other.borderPaint?.color==borderPaint?.color
    }

    override fun hashCode(): Int {
        return 31*(31*getId().hashCode()+borderWidth.hashCode())+(borderPaint?.color ?: 0)+(if (borderPaint!=null) 1 else 0)
    }
}
