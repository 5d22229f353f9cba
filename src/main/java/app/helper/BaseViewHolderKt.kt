/*
 * Chainable BaseViewHolder extensions that look up a child view by id and, only when a view of the
 * requested type is found, load an image into it through GlideImageLoader or set its movement
 * method, rating or selected state. Each function returns the same holder so calls can be chained,
 * and a missing view is skipped without error.
 */
package app.helper

import android.text.method.MovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import cn.shuxiangmendi.user.R
import app.image.transform.GlideImageLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velviren.core.widget.ratingbar.ZMRatingBar

/**
 * Loads url as a circular image, and a null url is passed to the builder unchanged.
 */
fun BaseViewHolder.setCircleImage(@IdRes id: Int, url: String?): BaseViewHolder {
    getViewOrNull<ImageView>(id)?.let {
        GlideImageLoader.Builder().asCircle().model(url).imageView(it).build()
    }
    return this
}


/**
 * 使用 [GlideImageLoader] 来加载网络图片.
 */
fun BaseViewHolder.setImage(
    @IdRes id: Int,
    url: String?,
    radius: Int = 0,
    @DrawableRes placeholder: Int = 0,
    roundTopLeft: Boolean = true,
    roundTopRight: Boolean = true,
    roundBottomLeft: Boolean = true,
    roundBottomRight: Boolean = true
): BaseViewHolder {
    getViewOrNull<ImageView>(id)?.let {
        // A placeholder of 0 means none was given, so layer_place_holder is used, and the chosen
        // drawable serves as both the placeholder and the error image.
        val placeholderRes = if (placeholder != 0) placeholder else R.drawable.layer_place_holder
        GlideImageLoader.Builder()
            .radius(radius)
            .model(url)
            .imageView(it)
            .apply {
                this.placeholder = placeholderRes
                this.error = placeholderRes
                // The per-corner flags reach the builder only when radius is positive, so with the
                // default radius of 0 they are not passed at all.
                if (radius > 0) {
                    setRoundCorners(roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight)
                }
            }
            .build()
    }
    return this
}

/**
 * 设置 TextView 的运动效果.
 */
fun BaseViewHolder.setMovementMethod(@IdRes id: Int, movement: MovementMethod): BaseViewHolder {
    getViewOrNull<TextView>(id)?.let {
        it.movementMethod = movement
    }
    return this
}

fun BaseViewHolder.setRating(@IdRes id: Int, rating: Float?): BaseViewHolder {
    getViewOrNull<ZMRatingBar>(id)?.let {
        // A null rating sets the bar to 0.
        it.rating = rating ?: 0f
    }
    return this
}

fun BaseViewHolder.setSelected(@IdRes id: Int, selected: Boolean): BaseViewHolder {
    getViewOrNull<View>(id)?.let {
        it.isSelected = selected
    }
    return this
}
