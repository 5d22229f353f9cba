/*
 * Fragment helpers that open the dialer with a number and read the host activity's version,
 * returning 0 or an empty string when detached.
 */
package app.helper

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

/**
 * ACTION_DIAL only fills in the dialer; the user still places the call.
 */
fun Fragment.callPhone(phone:String) {
    val intent = Intent(Intent.ACTION_DIAL)
    val data = Uri.parse("tel:$phone")
    intent.data = data
    startActivity(intent)
}

fun Fragment.getVersionCode() : Long {
    return activity?.getVersionCode() ?: 0L
}

fun Fragment.getVersionName() : String {
    return activity?.getVersionName() ?: ""
}
