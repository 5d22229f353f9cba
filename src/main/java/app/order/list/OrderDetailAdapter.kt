package app.order.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.business.order.viewHolder.OrderDetailFooterViewHolder
import com.pelvitec.yihecangtao.activity.business.order.viewHolder.OrderDetailMapHeader
import com.pelvitec.yihecangtao.activity.business.order.viewHolder.OrderDetailStateHeader
import com.pelvitec.yihecangtao.activity.common.adapter.holder.GoodsInOrderViewHolderV2
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * Row layout follows goodsCount, capped at the size of the order's goods list.
 */
class OrderDetailAdapter(val lifecycle: Lifecycle, var order: OrderModel?) :
    RecyclerView.Adapter<BaseViewHolder>() {

    val stateType: Int = 11
    val mapType: Int = 12
    val goodsType: Int = 13
    val footerType: Int = 14
    var goodsCount = 2

    override fun getItemCount(): Int {
        // The map header and footer add two rows, so with goodsCount 4 (and 4 goods or more) there are 6 rows and the
        // footer is at 5.
        return shownGoods() + 1 + 1
    }

    private fun shownGoods() = minOf(goodsCount, order?.goods?.size ?: 0)

    // Map header first, then the goods rows, then the footer
    override fun getItemViewType(position: Int): Int {
        if (0 == position) {
            return mapType
        } else if (1 <= position && shownGoods() >= position) {
            return goodsType
        }
        return footerType
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder,
        position: Int
    ) {

        if (holder is OrderDetailStateHeader) {
            holder.bind(order)
        } else if (holder is OrderDetailMapHeader) {
            // The map header gets the lifecycle before bind so it is available while binding.
            holder.setLifecycle(lifecycle)
            holder.bind(order)
        } else if (holder is OrderDetailFooterViewHolder) {
            holder.bind(order)
        } else if (holder is GoodsInOrderViewHolderV2) {
            // Goods rows start at 1, so position 1 binds goodsList[0], and a null order or list
            // binds null.
            val goods = order?.goods?.get(position - 1)
            holder.bind(goods)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == stateType) {
            val heardView = inflater.inflate(R.layout.item_order_detail_header, parent, false)
            OrderDetailStateHeader(heardView)
        } else if (viewType == mapType) {
            OrderDetailMapHeader(inflater.inflate(R.layout.item_order_detail_map_header, parent, false))
        } else if (viewType == goodsType) {
            val goodsView = inflater.inflate(R.layout.item_goods_in_order_detail_v2, parent, false)
            GoodsInOrderViewHolderV2(goodsView)
        } else if (viewType == footerType) {
            val footerView = inflater.inflate(R.layout.item_order_detail_footer, parent, false)
            val holder = OrderDetailFooterViewHolder(footerView)
            // Toggling the footer switches between the short and the long goods list
            holder.expandState().toggleView().setOnClickListener {
                // Flip the state first, then read it back to show every goods row when expanded or
                // 2 when collapsed.
                holder.expandState().setExpanded(!holder.expandState().isExpanded())
                goodsCount = if (holder.expandState().isExpanded()) order?.goods?.size ?: 0 else 2
                // The row count changed, so every row is rebound and the footer moves.
                notifyDataSetChanged()
            }
            holder
        } else {
            BaseViewHolder(View(parent.context))
        }
    }
}
