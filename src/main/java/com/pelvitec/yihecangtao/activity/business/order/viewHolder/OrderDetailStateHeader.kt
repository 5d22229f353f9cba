package com.pelvitec.yihecangtao.activity.business.order.viewHolder

import android.view.View
import app.order.constant.OrderState
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

/** A plain state header (the order's state label) for an order detail without the map. */
class OrderDetailStateHeader(view: View) : BaseViewHolder(view) {
    fun bind(order: OrderModel?) {
        setText(R.id.order_state, OrderState.getLabels()[order?.state] ?: "")
    }
}
