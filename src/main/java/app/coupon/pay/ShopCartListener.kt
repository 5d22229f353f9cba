/*
 * Callbacks for a shopping cart view to refresh, delete or check out.
 */
package app.coupon.pay

interface ShopCartListener {

    fun onRefresh()

    fun onDelete()
    fun onCheckout()
}
