/*
 * Abstract adapter that shows a fixed ZMLocation list with the given row layout. Each row is
 * filled by LocationViewHolder.bind, and a tap passes the row's adapter position to block.
 */
package app.coupon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.LocationViewHolder
import cn.zallenex.amaplib.model.ZMLocation

abstract class LocationListAdapter(
    val layoutId: Int,
    val list: List<ZMLocation>,
    val block: (position: Int) -> Unit
) :
    RecyclerView.Adapter<LocationViewHolder>() {

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        // Rows map one-to-one onto list indices; there is no extra slot.
        holder.bind(this.list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(this.layoutId, parent, false)
        val holder = LocationViewHolder(v)
        v.setOnClickListener {
            // The position is passed unchecked, so block receives RecyclerView.NO_POSITION (-1)
            // when the row has no current position.
            block.invoke(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int {
        return this.list.size
    }
}
