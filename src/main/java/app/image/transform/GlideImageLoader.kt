package app.image.transform

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.core2.AppResource
import app.helper.getColor
import d.b.k_2
import d.b.l0
import d.b.q
import f.c.a.l_2
import f.c.a.w.h_2
import java.io.File

 /**
  * Each construction performs one load, started from init.
  */
 class GlideImageLoader(private val builder:Builder) {
    companion object {
        /**
         * Runs the block on a fresh Builder, then builds, which starts the load at once.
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
        // Order matters here. A circle with a positive border wins over a plain circle. The radius
        // is checked only when circle is false. Comparing the radius as a Double lets any Number
        // work, so 0.5f counts as positive.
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
        // Without an imageView, nothing is loaded. The same holds for every load path.
        if (builder.imageView!=null){
            applyCircleBorder(builder.imageView!!,builder.model,builder.placeholder,builder.error,builder.borderWidth,builder.borderColor)
        }

    }
    private fun applyCircleBorder(imageView: ImageView, model:Any?, placeholder: Int, error: Int,
                                  borderWidth: Int, @k_2 borderColor:Int){
        val request=createRequest(imageView,model).c().J0(CircleBorderTransformation(borderWidth,borderColor))
        val context=imageView.context
        // The placeholder and error drawables get the same ring transformation, so they match the
        // loaded image.
        request.B1(createBorderRequest(context,placeholder,borderWidth,borderColor))
            .B1(createBorderRequest(context,error,borderWidth,borderColor))
            .i1(imageView)
    }
    private fun createBorderRequest(context: Context, @q placeholderId:Int, borderWidth:Int, @k_2 borderColor:Int):l_2<Drawable> {
        val placeHolder = h_2().c() as h_2
        return f.c.a.c_2.D(context).m(placeholderId).a(placeHolder.J0(CircleBorderTransformation(borderWidth,borderColor)))
    }
    private fun loadRoundedCorners() {
        if (builder.imageView!=null){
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
        val t=RoundedCornersTransformation(context,radius.toFloat())
        t.setSquareCorners(squareTopLeft,squareTopRight,squareBottomLeft,squareBottomRight)
        val options= h_2().J0(t)
        val request= createRequest(imageView,model).c().a(options)
        // RoundedBitmapTransformation takes an Int radius, so the placeholder radius is truncated.
        // For example, 8.7 becomes 8.
        request.B1(createRadiusPlaceholder(context,placeholder,radius.toFloat())).B1(createRadiusPlaceholder(context,error,radius.toFloat())).i1(imageView)
    }
    private fun loadGif(imageView: ImageView) {
        f.c.a.c_2.D(imageView.context).y().l(builder.model).a(h_2.V0()).i1(imageView)
    }
    private fun loadCircle(){
        if (builder.imageView!=null){
            applyCircle(builder.imageView!!,builder.model,builder.placeholder,builder.error)
        }

    }
    private fun applyCircle( imageView: ImageView, model:Any? , placeholder: Int, error:Int){
        val request= createRequest(imageView,model).c()
        request.w0(placeholder).x(error).i1(imageView)
    }

    private fun loadCenterCrop() {
        if (builder.imageView!=null){
            applyCenterCrop(builder.imageView!!,builder.model,builder.placeholder,builder.error)
        }

    }

    private fun applyCenterCrop( imageView: ImageView, model:Any? , placeholder: Int, error:Int){
        val request= createRequest(imageView,model).c().a(h_2.V0())
        val context=imageView.context
        val radius=android.R.attr.radius.toInt().toFloat()
        request.B1(createRadiusPlaceholder(context,placeholder,radius)).B1(createRadiusPlaceholder(context,error,radius)).i1(imageView)
    }

    private fun createRadiusPlaceholder( context: Context, @q placeholderId:Int, radius:Float):l_2<Drawable> {
        val placeHolder = h_2().c() as h_2
        return f.c.a.c_2.D(context).m(placeholderId).a(
            placeHolder.J0(RoundedBitmapTransformation(context,radius.toInt()))
        )
    }

    private fun createRequest(imageView: ImageView, model:Any? ): l_2<Drawable> {
        val l:l_2<Drawable>
        with(f.c.a.c_2.D(imageView.context)){
            // Int, String, File, Uri and Drawable each go to their own call. Anything else,
            // including null, falls through to l.
            l = when(model){
                is Int->{
                    m(model)
                }
                is String->{
                    r(model)
                }
                is File->{
                    g(model)
                }
                is Uri->{
                    e(model)
                }
                is Drawable->{
                    h(model)
                }
                else->{
                    l(model)
                }
            }
        }
        return l
    }
    class Builder{
        var imageView: ImageView?=null

        var model:Any? = null

        @l0
        @q
        var placeholder:Int = AppResource.drawable.layer_place_holder

        @l0
        @q
        var error:Int = placeholder

        var centerCrop=false

        var circle=false

        var radius:Number = 0

        var borderWidth:Int=0

        /**
         * Resolved when the Builder is created.
         */
        var borderColor:Int = getColor(AppResource.color.color_ffffff)

        /**
         * All corners are rounded unless setRoundCorners turns some off.
         */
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
        fun borderColor(@k_2 color:Int):Builder{
            borderColor=color
            return this
        }
        fun borderWidth(width:Int):Builder{
            borderWidth=width
            return this
        }
        /**
         * Each argument defaults to true, so an omitted corner stays rounded.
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
