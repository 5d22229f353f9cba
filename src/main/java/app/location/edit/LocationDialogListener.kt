/*
 * Cancel and confirm callbacks for a location dialog, with no arguments.
 */
package app.location.edit

interface LocationDialogListener {
    fun onCancel()
    fun onConfirm()
}
