/*
 * Callbacks for start, pause, resume and stop that a listener implements.
 */
package app.address.callback

interface ActionListener {
    fun onStart()
    fun onPause()
    fun onResume()
    fun onStop()
}
