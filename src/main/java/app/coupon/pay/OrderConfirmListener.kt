/*
 * Callbacks for an order confirmation view: confirm it or dismiss it.
 */
package app.coupon.pay

interface OrderConfirmListener {

    fun onConfirm()

    fun onDismiss()
}
