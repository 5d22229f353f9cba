/*
 * Callbacks for each order action a list row can trigger; every one receives a possibly null
 * order.
 */
package app.order.list

import com.pelvitec.yihecangtao.activity.model.OrderModel

interface OrderActionListener {
    fun onCancel(order: OrderModel?)
    // pays the order
    fun onConfirm(order: OrderModel?)
    fun onConfirmReceived(order: OrderModel?)
    fun onAfterSale(order: OrderModel?)
    fun onOpenOrder(order: OrderModel?)
}
