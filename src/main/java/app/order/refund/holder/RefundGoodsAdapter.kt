/*
 * Read-only adapter that inflates item_refund_goods rows for a list of Goods and binds each
 * through RefundGoodsHolder; it registers no click handling.
 */
package app.order.refund.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.helper.dipToPxInt
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.Goods

class RefundGoodsAdapter(val list: List<Goods>): RecyclerView.Adapter<RefundGoodsHolder>() {

    override fun onBindViewHolder(holder: RefundGoodsHolder, position: Int) {
        holder.itemView.run {
            layoutParams = (layoutParams as RecyclerView.LayoutParams).apply {
                // Reset on every bind so recycled views keep the right spacing: 8dp above the
                // first row and 16dp above the others, converted to pixels.
                topMargin = AppHolder.get().dipToPxInt(if (position == 0) 8 else 16)
            }
        }
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RefundGoodsHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_refund_goods,parent,false)

        return RefundGoodsHolder(view)
    }

    override fun getItemCount() = list.size
}
