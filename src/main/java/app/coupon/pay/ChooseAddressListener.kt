/*
 * Declares one callback, run after the user picks a delivery address.
 */
package app.coupon.pay

/** 收货地址选择回调。 */
interface ChooseAddressListener {

    fun onAddressChosen()
}
