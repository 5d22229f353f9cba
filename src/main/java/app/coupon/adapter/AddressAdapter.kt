/*
 * Shows a list of AddressModel rows in a RecyclerView, one item_address view per entry, and passes
 * clicks back to the two callbacks given at construction. A tap on the edit button calls edit and
 * a tap elsewhere on the row calls tap, each with the model at the holder's current position.
 */
package app.coupon.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.activity.mapping.AddressViewHolder

import cn.shuxiangmendi.user.R

import com.pelvitec.yihecangtao.activity.model.AddressModel

class AddressAdapter(
        val list: List<AddressModel>,
        val edit: (AddressModel) -> Unit,
        val tap: (AddressModel) -> Unit
) : RecyclerView.Adapter<AddressViewHolder>() {
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(list[position])
    }

    /**
     * Listeners are attached once per holder here, not in onBindViewHolder, and read
     * adapterPosition only when clicked, so a recycled holder reports the row it currently shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_address, parent, false)
        val addressHolder = AddressViewHolder(itemView)

        addressHolder.editButton.setOnClickListener {
            // A holder that is no longer bound reports NO_POSITION (-1), and indexing the list
            // with it would throw, so the click is dropped.
            if (addressHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
            edit(list[addressHolder.adapterPosition])
        }

        itemView.setOnClickListener {
             if (addressHolder.adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
             tap(list[addressHolder.adapterPosition])
        }
        return addressHolder
    }

    override fun getItemCount(): Int = list.size
}
