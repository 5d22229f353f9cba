/*
 * Refund, detail and logistics click callbacks for an after-sale order; the model may be null.
 */
package app.order.refund.holder

import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

interface AfterSaleListener {
    fun onRefundClick(model: AfterOrderModel?)
    fun onDetailClick(model: AfterOrderModel?)
    fun onLogisticsClick(model: AfterOrderModel?)
}
