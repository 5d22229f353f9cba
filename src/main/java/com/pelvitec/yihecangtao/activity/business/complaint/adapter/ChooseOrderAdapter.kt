package com.pelvitec.yihecangtao.activity.business.complaint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.formatDouble
import app.helper.formatLongDate
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * Orders to choose from (CreditChooseOrderActivity, InvoiceSelectActivity): a tap flips the
 * order's select flag and then calls onChange, so the caller can sum up what is chosen.
 */
class ChooseOrderAdapter(val list: List<OrderModel>, val onChange: () -> Unit) :
    RecyclerView.Adapter<ChooseOrderAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val selectView: View = view.findViewById(R.id.select_iv)
        val numberText: AppCompatTextView = view.findViewById(R.id.order_no)
        val timeText: AppCompatTextView = view.findViewById(R.id.order_time)
        val moneyText: AppCompatTextView = view.findViewById(R.id.order_money)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val holder = Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_choose_order, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            list[position].select = !list[position].select
            notifyItemChanged(position)
            onChange()
        }
        return holder
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = list[position]
        holder.selectView.isSelected = order.select
        holder.numberText.text = order.orderNo
        holder.timeText.text = (order.payTime ?: order.createTime).formatLongDate()
        holder.moneyText.text = "¥${order.payMoney.formatDouble()}"
    }

    override fun getItemCount(): Int = list.size
}
