/*
 * Success and failure hooks for an address operation, carrying no data.
 */
package app.location.edit

interface AddressCallback{
    fun onSuccess()
    fun onFailure()
}
