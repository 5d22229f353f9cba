/*
 * Converts between density-independent pixels and pixels using the display density of a Context,
 * with wrappers that borrow a View's or Fragment's context. The dipToPx and dpToFloat variants
 * multiply and then truncate or keep the fraction, while the Rounded and pxToDp variants add 0.5
 * before truncating, so the same input can differ by one pixel between families.
 */
package app.helper

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

fun Context.dipToPxDouble(dp: Double) = (dp * resources.displayMetrics.density).toInt()

fun Context.dipToPxInt(dp: Int) = (dp * resources.displayMetrics.density).toInt()

fun View.dipToPxView(dp: Int) = context.dipToPxInt(dp)

/**
 * The JVM name keeps this top-level overload from clashing with the extension, which also compiles
 * to a static method taking (Context, int).
 */
@JvmName("dipToPxIntOf")
fun dipToPxInt(ctx: Context, dp: Int) = ctx.dipToPxInt(dp)

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
fun Fragment.dipToPxFragment(dp: Int) = requireContext().dipToPxInt(dp)

@JvmName("dipToPxFragmentOf")
fun dipToPxFragment(fragment: Fragment, dp: Int) = fragment.dipToPxFragment(dp)

fun Context.dpToFloat(dp: Int) : Float = dp * resources.displayMetrics.density

fun View.dpToFloatView(dp:Int) = context.dpToFloat(dp)

fun Fragment.dpToFloatFragment(dp: Int) = requireContext().dpToFloat(dp)

fun Context.dpToPxRounded(dp: Int):Int {
    // Rounds to the nearest pixel: 3 dp at density 2.625 gives 7.875 + 0.5 = 8.375, so 8, whereas
    // dipToPxInt returns 7.
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun View.dpToPxRoundedView(dp:Int):Int {
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun Context.pxToDp(px: Int):Int {
    // At density 3, 100 px gives 33.33 + 0.5 = 33.83, so 33 dp.
    return (px / resources.displayMetrics.density + 0.5f).toInt()
}

fun View.pxToDpView(px: Int): Int {
    return (px / resources.displayMetrics.density + 0.5f).toInt()
}
