/*
 * Shows one location in a list row: its name-or-address, its address, and an icon that differs for
 * the first row.
 */
package app.activity.mapping

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.zallenex.amaplib.model.ZMLocation
import cn.shuxiangmendi.user.R

class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The nullable type lets a layout without poi_icon work, since bind only touches it through a
     * safe call.
     */
    val poiIcon: AppCompatImageView? by lazy { itemView.findViewById<AppCompatImageView>(R.id.poi_icon) }
    val nameText by lazy { itemView.findViewById<AppCompatTextView>(R.id.loc_name) }
    val detailText by lazy { itemView.findViewById<AppCompatTextView>(R.id.location_detail) }

    fun bind(loc: ZMLocation) {
        // Position 0 gets dqdw and every other position gets dw.
        poiIcon?.setImageResource(if (adapterPosition == 0) {
            R.mipmap.dqdw
        } else {
            R.mipmap.dw
        })
        nameText.text = loc.nameOrAddress
        detailText.text = loc.address
    }
}
