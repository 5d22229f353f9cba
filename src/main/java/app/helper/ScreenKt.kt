/*
 * Extension properties that report the display's height and width in pixels. Context reads
 * DisplayMetrics from the default display through the WINDOW_SERVICE WindowManager. View delegates
 * to its own context. Fragment returns 0 when it has nothing to read from.
 */
package app.helper

import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.Fragment

val Context.windowManager: WindowManager
    get() = getSystemService(Context.WINDOW_SERVICE) as WindowManager

//获取屏幕高度
val Context.screenHeight: Int
    get() {
        // getMetrics writes into a fresh DisplayMetrics, so the one held by resources is
        // left untouched.
        val dm = DisplayMetrics()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getMetrics(dm)
        // The value is recomputed on every access, so it follows rotation, where width and height
        // swap.
        return dm.heightPixels
    }

val View.screenHeight: Int
    get() {
        return this.context.screenHeight
    }

val Fragment.screenHeight: Int
    get() {
        // context is null while the fragment is not attached, which gives 0.
        return this.context?.screenHeight ?: 0
    }

//获取屏幕宽度
val Context.screenWidth: Int
    get() {
        val dm = DisplayMetrics()
        (getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getMetrics(dm)
        return dm.widthPixels
    }

val View.screenWidth: Int
    get() {
        return this.context.screenWidth
    }

val Fragment.screenWidth: Int
    get() {
        // Unlike the height, this reads through activity, and a null activity gives 0.
        return this.activity?.screenWidth ?: 0
    }
