/*
 * Lists invoices in a RecyclerView, binding each InvoiceModel through InvoiceViewHolder; row taps
 * hand the tapped position back through onItemClick.
 */
package app.order.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.helper.dipToPxInt
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.InvoiceModel

class InvoiceAdapter (
    val invoices: List<InvoiceModel>,
    val onItemClick: (Int) -> Unit,
) : RecyclerView.Adapter<InvoiceViewHolder>() {
    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // The margin is set on every bind because recycled rows keep their old margin: position 0
        // gets 8 dp, and every later row gets 1 dp.
        layoutParams.topMargin = AppHolder.get().dipToPxInt(if (position == 0) 8 else 1)
        holder.bind(invoices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoice_history, parent, false)
        val holder = InvoiceViewHolder(view)
        view.setOnClickListener {
            // The position is read at tap time because the holder is reused for other items; taps
            // while it is NO_POSITION are dropped.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) onItemClick(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int = invoices.size
}
