/*
 * Abstract RecyclerView adapter that inflates item_after_sale rows, binds each AfterOrderModel
 * from a fixed list, and makes itself the listener of every holder it creates, so subclasses
 * supply the click handling.
 */
package app.order.refund.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel

abstract class AfterSaleAdapter(val list:List<AfterOrderModel>):RecyclerView.Adapter<AfterOrderViewHolder>(),AfterSaleListener {
    override fun onBindViewHolder(holder: AfterOrderViewHolder, position: Int) {
        holder.bind(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AfterOrderViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_after_sale,parent,false)
        val vh = AfterOrderViewHolder(view)
        // Holders reach the subclass's AfterSaleListener methods only through this assignment.
        vh.listener = this
        return vh
    }

    override fun getItemCount() = list.size
}
