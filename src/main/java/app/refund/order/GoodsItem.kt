/*
 * Wraps a Goods as an OrderActionCallback whose enabled flag is a checked state and whose title is
 * a free-text remark, starting false and empty.
 */
package app.refund.order

import app.order.refund.holder.OrderActionCallback
import com.pelvitec.yihecangtao.activity.model.Goods

class GoodsItem(val goods: Goods) : OrderActionCallback {
    var checked = false
    var remark = ""
    override fun setVisible(visible: Boolean) {
        this.checked = visible
    }

    override fun isEnabled(): Boolean {
        return checked
    }

    override fun setLabel(title: String) {
        remark = title
    }

    override fun getPrice() = goods.totalGoodsWeight ?: 0.0


    override fun getTitle() = remark

    /**
     * Returned quantity, or 0.0 when it is absent.
     */
    val realWeight get() = (goods.realQuantity ?: 0.0)
}
