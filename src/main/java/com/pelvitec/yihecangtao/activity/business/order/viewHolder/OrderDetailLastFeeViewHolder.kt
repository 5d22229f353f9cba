/*
 * Binds the carry-over fee item. The whole item is shown or hidden through CarryoverTypeCheck, and
 * its text views get a fixed notice, the absolute presentRefund amount and a label chosen by
 * carryoverType.
 */
package com.pelvitec.yihecangtao.activity.business.order.viewHolder

import android.view.View

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

import app.helper.formatDouble
import app.helper.setVisibleOrGone

class OrderDetailLastFeeViewHolder(view: View): BaseViewHolder(view) {

    fun update(model: OrderModel?) {
        model ?: return
        // Any carryoverType other than 3, null included, keeps the item visible.
        setVisibleOrGone(itemView, CarryoverTypeCheck(model))
        setText(R.id.last_time_fee_content, "因多配送产生的应付金额将在下次下单时结转支付")
        // The sign is dropped and null counts as 0.0, so -12.5 and 12.5 both show as ¥ plus
        // formatDouble(12.5).
        setText(R.id.last_time_fee_price, "¥${formatDouble(Math.abs(model.presentRefund ?: 0.0))}")
        // Only carryoverType 1 gets the pay-next-time label. Every other value gets the refund
        // label.
        setText(R.id.left_last, if (model.carryoverType == 1) {
            "下次应补"
        } else {
            "退款"
        })
    }

    class CarryoverTypeCheck(val model: OrderModel) : Function0<Boolean> {
        override operator fun invoke(): Boolean {
            return model.carryoverType != 3
        }
    }
}
