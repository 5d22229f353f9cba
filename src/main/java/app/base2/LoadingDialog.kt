/*
 * Dialog base class whose showMessage hook the activity and fragment loading helpers call to set
 * the text.
 */
package app.base2

import android.app.Dialog
import android.content.Context

abstract class LoadingDialog
@JvmOverloads
constructor(
    context: Context, themeResId: Int = 0
) : Dialog(context, themeResId) {
    abstract fun showMessage(msg: CharSequence)
}
