/*
 * Two presets for BarBuilder. setStatusColor sets status alpha only when it is nonzero. It
 * optionally enables a dark navigation bar font, then applies dark mode, the status bar color and
 * clearBarHide. setStatusTopImmer always applies alpha, turns dark mode off and calls
 * setBarToggled.
 */
package app.helper

import androidx.annotation.ColorRes
import androidx.annotation.FloatRange
import cn.shuxiangmendi.user.R
import app.ui.immersion.ImmersionHelper.BarBuilder

fun BarBuilder.setStatusColor(
    @ColorRes colorRes: Int = R.color.color_ffffff,
    @FloatRange(from = 0.0, to = 1.0) alpha: Float = 0.2f,
    color: Boolean = false
) {
    // An alpha of 0.0f skips setStatusAlpha entirely; the default 0.2f applies it.
    if (alpha != 0.0f) {
        setStatusAlpha(true, alpha)
    }
    if (color) {
        setNavigationBarDarkFontEnabled(true)
    }
    setDarkMode(true)
        .setStatusBarColor(colorRes)
        .clearBarHide()
}

fun BarBuilder.setStatusTopImmer(@FloatRange(from = 0.0, to = 1.0) alpha: Float = 0.2f) {
    setStatusAlpha(true, alpha)
        .setDarkMode(false)
        .setBarToggled().clearBarHide()
}
