/*
 * Adds a clear-address callback to the location pick listener.
 */
package app.location.vm

import app.location.edit.base.LocationPickListener

interface ShopFormListener :  LocationPickListener{


    /**
     * 清除地址
     */
    fun onClear()
}
