/*
 * Lists orders as selectable rows. Tapping the order number flips the model's select flag and
 * redraws that row, while tapping elsewhere on the row opens OrderDetailActivity with the order's
 * id. Selection lives in the OrderModel objects themselves, so the caller sees it by reading the
 * same list.
 */
package app.order.complaint

import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.order.OrderDetailActivity
import com.pelvitec.yihecangtao.activity.model.OrderModel

class OrderSelectAdapter(
    val orders: List<OrderModel>,
    val selectCallback: ((Int) -> Unit)? = null
) : RecyclerView.Adapter<OrderViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
        return OrderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_order_complaint, parent, false)
        ).apply {
            // Tapping the order number toggles its selection; the callback, if any, is told the position
            when (selectCallback) {
                null -> orderNoView.setOnClickListener {
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = orders[adapterPosition]
                    // Changes the shared model in place, so the flag survives rebinds of recycled
                    // rows.
                    item.select = !item.select
                    bind(item)
                }
                else -> orderNoView.setOnClickListener {
                    if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                    val item = orders[adapterPosition]
                    item.select = !item.select
                    bind(item)
                    // Called after the flip, so the callback sees the new select value.
                    selectCallback.invoke(adapterPosition)
                }
            }
            // A child view with its own listener takes the tap, so taps on the order number toggle
            // selection without opening the detail screen.
            itemView.setOnClickListener {
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                it.context.startActivity(
                    Intent(it.context, OrderDetailActivity::class.java)
                        .putExtra("orderId", orders[adapterPosition].id)
                )
            }
        }
    }

    override fun getItemCount(): Int = orders.size

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        holder.bind(orders[position])
    }

}
