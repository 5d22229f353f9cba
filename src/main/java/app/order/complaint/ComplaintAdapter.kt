/*
 * Feeds a fixed list of complaints to a RecyclerView. Each holder gets the shared callback so its
 * button can report cancel or confirm, and a tap on the row reports onItemClick.
 */
package app.order.complaint

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ComplaintModel

class ComplaintAdapter(
    val complaints: List<ComplaintModel>,
    val callback: ComplaintCallback
) : RecyclerView.Adapter<ComplaintViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComplaintViewHolder {
        return ComplaintViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_complaint, parent, false)
        ).apply {
            this.callback = this@ComplaintAdapter.callback
            itemView.setOnClickListener {
                // adapterPosition is read at tap time. NO_POSITION means the holder is no longer
                // bound to a row, so the tap is ignored instead of indexing the list.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) this@ComplaintAdapter.callback.onItemClick(complaints[position])
            }
        }
    }

    override fun getItemCount(): Int = complaints.size

    override fun onBindViewHolder(holder: ComplaintViewHolder, position: Int) {
        holder.bind(complaints[position])
    }

}
