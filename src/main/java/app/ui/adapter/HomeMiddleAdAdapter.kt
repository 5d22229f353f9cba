/*
 * Binds ad images into a grid and adjusts the layout to the item count. When attached to a
 * GridLayoutManager, the adapter installs a span lookup so that an odd-sized list lets its first
 * item fill a whole row. convert() then shows or hides a divider by position parity, flipping the
 * rule on odd counts to follow that shifted layout.
 */
package app.ui.adapter

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.AdModel

import app.base.BaseListAdapter
import app.helper.setImage

import java.util.ArrayList

class HomeMiddleAdAdapter(mData: ArrayList<AdModel>) :
    BaseListAdapter<AdModel>(R.layout.item_grid_home_middle_ad, mData) {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Other layout managers get no lookup, so every item keeps its default size.
        if (layoutManager !is GridLayoutManager) return
        val gridLayoutManager = layoutManager
        val spanCount = gridLayoutManager.spanCount
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // data.size is read on every call, so the rule follows later list changes. With 5
                // items, position 0 takes spanCount and the rest take 1.
                return if (data.size % 2 != 0 && position == 0) spanCount else 1
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: AdModel) {
        holder.setImage(R.id.ivImage, item.resources)
        // With 5 items, column is 1 and positions 1 and 3 keep the line. With 4 items, positions 0
        // and 2 keep it.
        val column = if (data.size % 2 != 0) 1 else 0
        val position = holder.getAdapterPosition()
        if (column != 0) {
            holder.setGone(R.id.line, position % 2 != 1)
        } else {
            holder.setGone(R.id.line, position % 2 == 1)
        }
    }
}
