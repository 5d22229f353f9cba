/*
 * Shows a list of ShopCart entries, one item_goods_in_order_detail row each, and hands the binding
 * to ShopCartViewHolder.
 */
package app.coupon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.activity.mapping.ShopCartViewHolder

import app.core.app

import app.helper.dipToPxInt

import cn.shuxiangmendi.user.R

import com.pelvitec.yihecangtao.activity.model.ShopCart

class ShopCartAdapter(val list: ArrayList<ShopCart>) : RecyclerView.Adapter<ShopCartViewHolder>() {
    override fun onBindViewHolder(holder: ShopCartViewHolder, position: Int) {
        // The margin is set on every bind, not once at creation, because a recycled view can move
        // between position 0 and later positions. Example: the first row gets 9 dp of top margin
        // and every later row gets 16 dp, converted to pixels.
        val lm = holder.itemView.layoutParams as RecyclerView.LayoutParams
        lm.topMargin = dipToPxInt(app, if (position == 0) 9 else 16)
        // Assigning the params back makes the view lay out again with the new margin.
        holder.itemView.layoutParams = lm

        val cartModel = list[position]

        holder.bind(cartModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopCartViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goods_in_order_detail, parent, false)
        return ShopCartViewHolder(itemView)
    }

    override fun getItemCount(): Int = list.size
}
