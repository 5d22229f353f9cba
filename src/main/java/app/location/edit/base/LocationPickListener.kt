/*
 * Declares one no-argument callback, onPick, for reporting that a location was picked.
 */
package app.location.edit.base

interface LocationPickListener {

    fun onPick()

}
