/*
 * Shows a list of BillModel bills in a RecyclerView, one item_credit_order row per bill, filled by
 * CreditOrderViewHolder. A tap on a row passes that row's position to block, so the caller looks
 * the bill up in list itself.
 */
package app.credit.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.BillModel

class CreditOrderAdapter(val list: List<BillModel>, val block: (Int) -> Unit) :
    RecyclerView.Adapter<CreditOrderViewHolder>() {
    override fun onBindViewHolder(holder: CreditOrderViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreditOrderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_credit_order, parent, false)

        val holder = CreditOrderViewHolder(view)
        holder.itemView.setOnClickListener {
            // While a row is being removed or animated its position can be NO_POSITION, and
            // skipping it keeps an invalid index out of block.
            if (holder.adapterPosition != RecyclerView.NO_POSITION) block(holder.adapterPosition)
        }
        return holder
    }

    override fun getItemCount(): Int = list.size
}
