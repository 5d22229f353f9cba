package app.order.list

import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * Actions offered on an order row, each receiving a possibly null order.
 */
interface OrderActionListener {
    fun onPay(order: OrderModel?)
    fun onCancel(order: OrderModel?)
    fun onConfirm(order: OrderModel?)
    fun onDelete(order: OrderModel?)
    fun onComment(order: OrderModel?)
}
