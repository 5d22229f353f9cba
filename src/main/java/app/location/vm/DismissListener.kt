/*
 * A single callback for reacting when something is dismissed.
 */
package app.location.vm

interface DismissListener {
    fun onDismiss()
}
