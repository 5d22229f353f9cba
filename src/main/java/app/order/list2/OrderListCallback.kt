package app.order.list2

import com.pelvitec.yihecangtao.activity.model.OrderListModel

/** 订单数量角标回调，由 [OrderTabFragment] 实现。 */
interface OrderListCallback {

    /** 收到订单数量数据后刷新角标（如「待支付」Tab）。 */
    fun updateBadges(model: OrderListModel?)
}
