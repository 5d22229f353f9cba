package app.helper

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.core.AppHolder

/**
 *    desc   : Toast扩展
 */

fun Context.toast(resId: Int): Toast =
    Toast.makeText(applicationContext, applicationContext.resources.getString(resId), Toast.LENGTH_SHORT).apply {
    // The application context keeps the toast from holding an Activity.
    show()
}

fun Context.toast(message: CharSequence): Toast =
    Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).apply { show() }

/**
 * Returns null when the fragment is detached.
 */
fun Fragment.toast(resId: Int): Toast? {
    return activity?.toast(resId)
}

fun Fragment.toast(message: CharSequence): Toast? {
    return activity?.toast(message)
}

/**
 * Shows msg as a short toast on the app's context; an empty message shows nothing.
 */
fun showToastText(msg: CharSequence?) {
    if (!msg.isNullOrEmpty()) AppHolder.app.toast(msg)
}

@JvmName("showToastTextIn")
fun showToastText(ctx: Context, msg: CharSequence?) = ctx.showToastText(msg)

fun Context.showToastText(msg: CharSequence?) {
    if (!msg.isNullOrEmpty()) toast(msg)
}

/**
 * The fragment toasts, in the forms their callers use: as an extension or with the fragment
 * first. A detached fragment or an empty message shows nothing.
 */
fun Fragment.showFragmentToastText(message: CharSequence?) {
    if (!message.isNullOrEmpty()) toast(message)
}

@JvmName("showFragmentToastTextIn")
fun showFragmentToastText(fragment: Fragment, message: CharSequence?) = fragment.showFragmentToastText(message)

fun Fragment.showFragmentToastRes(resId: Int) = toast(resId)

@JvmName("showFragmentToastResIn")
fun showFragmentToastRes(fragment: Fragment, resId: Int) = fragment.toast(resId)
