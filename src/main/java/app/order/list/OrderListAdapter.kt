/*
 * Binds each order to an OrderItemViewHolder inflated from item_order. Each convert call sets the
 * holder's lifecycle owner and listener again and then binds the order, so recycled holders get
 * them as well.
 */
package app.order.list

import androidx.lifecycle.LifecycleOwner
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelvitec.yihecangtao.activity.business.order.adapter.OrderItemViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

class OrderListAdapter(
    list: MutableList<OrderModel>,
    val lifecycleOwner: LifecycleOwner,
    val listener: OrderActionListener? = null
) : BaseQuickAdapter<OrderModel, OrderItemViewHolder>(R.layout.item_order, list) {
    override fun convert(holder: OrderItemViewHolder, item: OrderModel) {
        holder.setLifecycleOwner(lifecycleOwner)
        holder.setActionListener(listener)
        holder.bind(item)
    }
}
