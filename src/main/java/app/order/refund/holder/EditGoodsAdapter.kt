/*
 * Shows OrderActionCallback items as editable goods rows 1dp apart and reports row taps and
 * amount_et taps to the EditCallback by adapter position.
 */
package app.order.refund.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.helper.dipToPxInt
import cn.shuxiangmendi.user.R

class EditGoodsAdapter(val list: List<OrderActionCallback>,var callback: EditCallback) : RecyclerView.Adapter<GoodsEditHolder>() {
    override fun onBindViewHolder(holder: GoodsEditHolder, position: Int) {
        holder.itemView.run {
            layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                // Each bind resets the margin: zero for the first row and 1dp in pixels for the
                // rest, so recycled views keep the right spacing.
                topMargin = if (position == 0) 0 else AppHolder.get().dipToPxInt(1)
            }
        }
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsEditHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_after_sale_edit_item, parent, false)
        val vh = GoodsEditHolder(view)
        view.setOnClickListener {
            // The position is read at click time and is RecyclerView.NO_POSITION (-1) for an
            // unbound holder.
            callback.onItemClick(vh.adapterPosition)
        }
        vh.amountEdit.setOnClickListener {
            callback.onCheckToggle(vh.adapterPosition)
        }

        return vh
    }

    override fun getItemCount() = list.size
}
