/*
 * Loads an image into an ImageView through Glide in one of four styles chosen from the Builder
 * settings: a circle with a ring, a circle crop, rounded corners, or a plain center crop. create
 * runs a configuration block on a new Builder and builds the loader. Constructing the loader
 * dispatches the request at once, so the Builder must be fully set first. Each style reads the
 * image view, model, placeholder and error from the Builder, and does nothing when no image view
 * is set. The ring and rounded styles load their placeholder and error as separate Glide requests,
 * so those get the same shape.
 */
package app.image.transform

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import cn.shuxiangmendi.user.R
import app.helper.getColor
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import java.io.File

 class GlideImageLoader(private val builder:Builder) {
    companion object {
        /**
         * Inside the block you typically set imageView and model. The returned loader has already
         * started its request.
         */
        fun create(block: Builder.()->Unit): GlideImageLoader {
            val builder=Builder()
            builder.block()
            return builder.build()
        }
    }

    // loading starts as soon as the loader is constructed
    init {
        dispatch()
    }
    private fun dispatch() {
        // Branches are tried in order. circle with a positive border width wins over plain circle,
        // and radius is checked only when circle is false. With none of these set, the image is
        // only center-cropped.
        when{
            builder.circle&&builder.borderWidth>0->{
                loadCircleWithBorder()
            }
            builder.circle->{
                loadCenterCrop()
            }
            builder.radius.toDouble()>0->{
                loadRoundedCorners()
            }else->{
            loadCircle()
        }
        }

    }
    private fun loadCircleWithBorder() {
        // Without an image view this returns silently and nothing is loaded.
        if (builder.imageView!=null){
            applyCircleBorder(builder.imageView!!,builder.model,builder.placeholder,builder.error,builder.borderWidth,builder.borderColor)
        }

    }
    private fun applyCircleBorder(imageView: ImageView, model:Any?, placeholder: Int, error: Int,
                                  borderWidth: Int, @ColorInt borderColor:Int){
        // centerCrop runs before the ring transformation, so the circle is cut from an already
        // cropped bitmap.
        val request=createRequest(imageView,model).centerCrop().transform(CircleBorderTransformation(borderWidth,borderColor))
        val context=imageView.context
        // The placeholder and error drawables get the same ring transformation, so they match the
        // loaded image. The placeholder goes in as a thumbnail request and the error drawable as
        // an error request.
        request.thumbnail(createBorderRequest(context,placeholder,borderWidth,borderColor))
            .error(createBorderRequest(context,error,borderWidth,borderColor))
            .into(imageView)
    }
    private fun createBorderRequest(context: Context, @DrawableRes placeholderId:Int, borderWidth:Int, @ColorInt borderColor:Int):RequestBuilder<Drawable> {
        val placeHolder = RequestOptions().centerCrop()
        return Glide.with(context).load(placeholderId).apply(placeHolder.transform(CircleBorderTransformation(borderWidth,borderColor)))
    }
    private fun loadRoundedCorners() {
        if (builder.imageView!=null){
            // The Builder's round flags are inverted into square flags, so a corner set to false
            // in setRoundCorners is drawn square.
            applyRoundedCorners(
                builder.imageView!!,
                builder.model,
                builder.radius,
                builder.placeholder,
                builder.error,
                !builder.roundTopLeft,
                !builder.roundTopRight,
                !builder.roundBottomLeft,
                !builder.roundBottomRight
            )
        }

    }
    private fun applyRoundedCorners(imageView: ImageView, model:Any? , radius:Number, placeholder: Int, error: Int,
                                          squareTopLeft:Boolean = false,
                                          squareTopRight:Boolean = false,
                                          squareBottomLeft:Boolean = false,
                                          squareBottomRight:Boolean = false
    ){
        val context=imageView.context
        // A new instance is built per call because it holds its own corner flags. setSquareCorners
        // must run before the request is built.
        val t=RoundedCornersTransformation(context,radius.toFloat())
        t.setSquareCorners(squareTopLeft,squareTopRight,squareBottomLeft,squareBottomRight)
        val options= RequestOptions().transform(t)
        val request= createRequest(imageView,model).centerCrop().apply(options)
        // Placeholder and error use RoundedBitmapTransformation with the radius truncated to an
        // int, so 7.9 gives 7. Unlike the main image, their radius is not rescaled to the crop.
        request.thumbnail(createRadiusPlaceholder(context,placeholder,radius.toFloat())).error(createRadiusPlaceholder(context,error,radius.toFloat())).into(imageView)
    }
    private fun loadGif(imageView: ImageView) {
        Glide.with(imageView.context).asGif().load(builder.model).apply(RequestOptions.circleCropTransform()).into(imageView)
    }
    private fun loadCircle(){
        if (builder.imageView!=null){
            applyCircle(builder.imageView!!,builder.model,builder.placeholder,builder.error)
        }

    }
    private fun applyCircle( imageView: ImageView, model:Any? , placeholder: Int, error:Int){
        val request= createRequest(imageView,model).centerCrop()
        // Here placeholder and error are plain drawables, shown without any shape transformation.
        request.placeholder(placeholder).error(error).into(imageView)
    }

    private fun loadCenterCrop() {
        if (builder.imageView!=null){
            applyCenterCrop(builder.imageView!!,builder.model,builder.placeholder,builder.error)
        }

    }

    private fun applyCenterCrop( imageView: ImageView, model:Any? , placeholder: Int, error:Int){
        // The circle crop is applied after centerCrop. The placeholder and error, however, get
        // rounded-rectangle corners rather than a circle.
        val request= createRequest(imageView,model).centerCrop().apply(RequestOptions.circleCropTransform())
        val context=imageView.context
        val radius=android.R.attr.radius.toFloat()
        request.thumbnail(createRadiusPlaceholder(context,placeholder,radius)).error(createRadiusPlaceholder(context,error,radius)).into(imageView)
    }

    private fun createRadiusPlaceholder( context: Context, @DrawableRes placeholderId:Int, radius:Float):RequestBuilder<Drawable> {
        val placeHolder = RequestOptions().centerCrop()
        return Glide.with(context).load(placeholderId).apply(
            placeHolder.transform(RoundedBitmapTransformation(context,radius.toInt()))
        )
    }

    private fun createRequest(imageView: ImageView, model:Any? ): RequestBuilder<Drawable> {
        val l:RequestBuilder<Drawable>
        with(Glide.with(imageView.context)){
            // Each branch calls the matching RequestManager.load overload: Int as a resource id,
            // String, File, Uri or Drawable. Anything else, including null, goes through the Any?
            // overload.
            l = when(model){
                is Int->{
                    load(model)
                }
                is String->{
                    load(model)
                }
                is File->{
                    load(model)
                }
                is Uri->{
                    load(model)
                }
                is Drawable->{
                    load(model)
                }
                else->{
                    load(model)
                }
            }
        }
        return l
    }
    class Builder{
        var imageView: ImageView?=null

        var model:Any? = null

        @RawRes
        @DrawableRes
        var placeholder:Int = R.drawable.layer_place_holder

        /**
         * Copies the default placeholder when the Builder is created, so changing placeholder
         * later leaves error unchanged.
         */
        @RawRes
        @DrawableRes
        var error:Int = placeholder

        var centerCrop=false

        var circle=false

        var radius:Number = 0

        var borderWidth:Int=0

        /**
         * The default color is resolved when the Builder is constructed.
         */
        var borderColor:Int = getColor(R.color.color_ffffff)

        var roundTopLeft = true
        var roundTopRight = true
        var roundBottomLeft = true
        var roundBottomRight = true

        fun radius(radius:Number):Builder{
            this.radius=radius
            return this
        }
        fun imageView(imageView: ImageView?):Builder{
            this.imageView=imageView
            return this
        }
        fun model(model:Any?):Builder{
            this.model=model
            return this
        }
        fun asCircle():Builder{
            circle=true
            return this
        }
        fun asCenterCrop():Builder{
            centerCrop=true
            return this
        }
        fun borderColor(@ColorInt color:Int):Builder{
            borderColor=color
            return this
        }
        fun borderWidth(width:Int):Builder{
            borderWidth=width
            return this
        }
        /**
         * Parameters left out default to true, so passing only roundTopLeft = false squares just
         * that corner.
         */
        fun setRoundCorners(roundTopLeft: Boolean = true, roundTopRight: Boolean = true,
                            roundBottomLeft: Boolean = true, roundBottomRight: Boolean = true
        ):Builder{
            this.roundTopLeft=roundTopLeft
            this.roundTopRight=roundTopRight
            this.roundBottomLeft=roundBottomLeft
            this.roundBottomRight=roundBottomRight
            return this
        }
        fun build(): GlideImageLoader {
          return GlideImageLoader(this)
        }
    }
}
