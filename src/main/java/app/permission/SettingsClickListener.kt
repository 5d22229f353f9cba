/*
 * Dialog click listener that only dismisses the dialog it belongs to.
 */
package app.permission

import android.content.DialogInterface

internal object SettingsClickListener : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
