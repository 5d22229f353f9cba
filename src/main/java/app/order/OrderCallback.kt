/*
 * Combines the submit, address-choice, shop-cart and order-confirm listener contracts into one
 * callback type, adding onRefresh2.
 */
package app.order

import app.coupon.pay.ChooseAddressListener
import app.coupon.pay.OrderConfirmListener
import app.coupon.pay.ShopCartListener
import app.coupon.pay.SubmitListener

interface OrderCallback : SubmitListener, ChooseAddressListener, ShopCartListener, OrderConfirmListener {

    fun onRefresh2()
}
