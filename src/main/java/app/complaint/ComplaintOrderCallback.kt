/*
 * Supplies an order hint text and receives the list of picked orders.
 */
package app.complaint

import com.pelvitec.yihecangtao.activity.model.OrderModel

interface ComplaintOrderCallback {
    fun getOrderHint(): String
    fun onOrdersSelected(orders: List<OrderModel>)
}
