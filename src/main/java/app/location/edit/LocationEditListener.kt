/*
 * Adds save and delete callbacks to those of LocationPickListener.
 */
package app.location.edit

interface LocationEditListener: app.location.edit.base.LocationPickListener {

    fun onSave()

    fun onDelete()
}
