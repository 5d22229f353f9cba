/*
 * Abstract adapter over SelectableOption items using the item_option row; binding is left to
 * subclasses. A tap gives its position to tap and then redraws every row.
 */
package app.coupon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.OptionViewHolder
import cn.shuxiangmendi.user.R

abstract class OptionListAdapter(
    val list: List<SelectableOption>,
    val tap: (position: Int) -> Unit
) : RecyclerView.Adapter<OptionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_option, parent, false)
        val holder = OptionViewHolder(v)
        holder.itemView.setOnClickListener {
            // Skips taps on rows that have no position, so tap never sees -1.
            if (holder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            tap.invoke(holder.adapterPosition)
            // Redrawing every row lets checked-state changes made in tap, including on other rows,
            // show at once.
            notifyDataSetChanged()
        }
        return holder
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
