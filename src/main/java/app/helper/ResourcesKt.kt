/*
 * Top-level helpers that look up colors, dimensions, drawables, int arrays, strings and string
 * arrays. Color and drawable lookups pass BaseApplication.CONTEXT to ContextCompat on every call.
 * The others read from the lazily cached sResources. BaseApplication.CONTEXT must therefore be set
 * before any of these run.
 */
package app.helper

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ArrayRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.core2.BaseApplication

/**
 * Resolved once on first access, so BaseApplication.CONTEXT must already be set by then;
 * every later call reuses this same Resources.
 */
val sResources: Resources by lazy { BaseApplication.CONTEXT.resources }

@ColorInt
fun getColor(@ColorRes res: Int): Int =
    ContextCompat.getColor(BaseApplication.CONTEXT, res)

/**
 * The result is in pixels, scaled and not rounded: 8dp at density 2.0 gives 16.0f.
 */
fun getDimension(@DimenRes res: Int): Float =
    sResources.getDimension(res)

fun getDrawable(@DrawableRes res: Int): Drawable? =
    ContextCompat.getDrawable(BaseApplication.CONTEXT, res)

fun getIntArray(@ArrayRes res: Int): IntArray =
    sResources.getIntArray(res)

fun getString(@StringRes res: Int): String =
    sResources.getString(res)

fun getStringArray(@ArrayRes res: Int): Array<String> =
    sResources.getStringArray(res)
