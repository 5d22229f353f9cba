/*
 * Binds quotation rows as a striped table. Odd positions get a tinted background and even ones
 * white. The last row swaps in a rounded-bottom drawable that keeps its stripe shade. Each row
 * shows a two-decimal price and the absolute price change with an up or down icon. New items show
 * a fixed label in place of the change.
 */
package app.ui.adapter

import android.graphics.Color
import android.widget.TextView

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Quotation

import app.base.BaseListAdapter
import app.helper.formatDoubleFixed

import java.util.ArrayList

class QuotationListAdapter(mData : ArrayList<Quotation>) :
    BaseListAdapter<Quotation>(R.layout.item_list_quotation, mData) {
    override fun convert(holder: BaseViewHolder, item: Quotation) {
        val position = holder.adapterPosition
        val isSingle = position % 2 == 1
        if (isSingle) {
            // Both branches set a colour on each bind, so recycled rows never keep a stale stripe.
            holder.itemView.setBackgroundColor(Color.parseColor("#FFF7EB"))
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
        }

        // This replaces the colour set above for the last row only.
        if (position == data.size - 1) {
            holder.itemView
                .setBackgroundResource(if (isSingle) R.drawable.shape_bottom_ffa_6r else R.drawable.shape_bottom_half_6r)
        }
        holder
            .setText(R.id.tvName, item.goodsName)
            .setText(R.id.tvPrice, "¥" + formatDoubleFixed(item.price, 2))
            .setText(
                R.id.tvDiff,
                if (item.isNew == 1) "新菜品" else formatDoubleFixed(Math.abs(item.diff ?: 0.0), 2)
            )
        (holder.getView(R.id.tvDiff) as TextView).setCompoundDrawablesWithIntrinsicBounds(
            when {
                (item.diff ?: 0.0) < 0 -> R.mipmap.price_down
                (item.diff ?: 0.0) > 0 -> R.mipmap.price_up
                else -> 0
            }, 0, 0, 0
        )
    }
}
