/*
 * Lists the goods of an order in a RecyclerView, one item_goods_in_order_detail_v2 row per Goods,
 * and leaves all view filling to GoodsInOrderViewHolderV2.bind.
 */
package app.coupon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.shuxiangmendi.user.R

import com.pelvitec.yihecangtao.activity.common.adapter.holder.GoodsInOrderViewHolderV2
import com.pelvitec.yihecangtao.activity.model.Goods

class GoodsInOrderAdapterV2(val list: ArrayList<Goods>) : RecyclerView.Adapter<GoodsInOrderViewHolderV2>() {
    override fun onBindViewHolder(holder: GoodsInOrderViewHolderV2, position: Int) {
        val goodsModel = list[position]
        // bind receives the total number of goods along with the item, so each row knows the list
        // size as well as its own data.
        holder.bind(goodsModel, list.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsInOrderViewHolderV2 {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goods_in_order_detail_v2, parent, false)
        return GoodsInOrderViewHolderV2(itemView)
    }

    override fun getItemCount(): Int = list.size
}
