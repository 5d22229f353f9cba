/*
 * Fills an order-detail item with the order number and a vertical stack of labelled timestamp
 * rows, each preceded by a thin grey divider. updateUI formats each time as yyyy-MM-dd HH:mm in a
 * styled 14-size span and pairs it with one of the nested check objects. It hands the rows to
 * LeftAndRightTvBuilder to inflate, then appends the returned views to time_stack with spacing.
 * The updated flag persists between calls, so the build runs at most once per holder instance.
 */
package com.pelvitec.yihecangtao.activity.business.order.viewHolder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.dipToPxInt
import app.helper.formatLongDate
import app.helper.getColor
import app.ui.leftright.LeftAndRightTvBuilder

class OrderDetailInfoViewHolder(view: View) : BaseViewHolder(view) {

    /**
     * Set only when updateUI finishes a build. While it is true, every later updateUI call returns
     * at once, even if it is given a different model.
     */
    var updated = false

    fun updateUI(model: OrderModel?) {
        // A null model leaves the view untouched and does not set updated, so a later call with a
        // real model can still build.
        model ?: return
        if (updated) return
        val orderNo = model.orderNo
        // A null order number shows as empty text rather than the word null.
        setText(R.id.order_no, orderNo ?: "")

        val timeStack = itemView.findViewById<LinearLayout>(R.id.time_stack)
        // Clears whatever time_stack already holds, so only the rows built below remain.
        timeStack.removeAllViews()

        // Each row's value falls back to an empty string when its time is null. The matching check
        // object, which reports whether that field is non-null, is passed alongside it.
        LeftAndRightTvBuilder.create()
            .addRowIf(
                AppHolder.getAppContext().getString(R.string.order_detail_order_create_time),
                SpanBuilder.create()
                    .appendStyled(model.createTime?.formatLongDate("yyyy-MM-dd HH:mm") ?: "", getColor(R.color.color_333333, AppHolder.getAppContext()), 14)
                    .text,
                CreateTimeCheck(model)
            )
            .addRowIf(
                AppHolder.getAppContext().getString(R.string.order_detail_order_pay_time),
                SpanBuilder.create()
                    .appendStyled(model.payTime?.formatLongDate("yyyy-MM-dd HH:mm") ?: "", getColor(R.color.color_333333, AppHolder.getAppContext()), 14)
                    .text,
                PayTimeCheck(model)
            )
            .addRowIf(
                AppHolder.getAppContext().getString(R.string.order_detail_order_send_time),
                SpanBuilder.create()
                    .appendStyled(model.sendTime?.formatLongDate("yyyy-MM-dd HH:mm") ?: "", getColor(R.color.color_333333, AppHolder.getAppContext()), 14)
                    .text,
                SendTimeCheck(model)
            )
            .addRowIf(
                AppHolder.getAppContext().getString(R.string.order_detail_order_arrival_time),
                SpanBuilder.create()
                    .appendStyled(model.takeTime?.formatLongDate("yyyy-MM-dd HH:mm") ?: "", getColor(R.color.color_333333, AppHolder.getAppContext()), 14)
                    .text,
                TakeTimeCheck(model)
            )
            .addRowIf(
                AppHolder.getAppContext().getString(R.string.order_detail_order_cancel_time),
                SpanBuilder.create()
                    .appendStyled(model.cancelTime?.formatLongDate("yyyy-MM-dd HH:mm") ?: "", getColor(R.color.color_333333, AppHolder.getAppContext()), 14)
                    .text,
                CancelTimeCheck(model)
            )
            .addRowIf(
                AppHolder.getAppContext().getString(R.string.order_detail_order_cancel_role),
                SpanBuilder.create()
                    .appendStyled(if (model.cancelObject == "0") "系统取消" else "用户取消", getColor(R.color.color_333333, AppHolder.getAppContext()), 14)
                    .text,
                CancelRoleCheck(model)
            )
            .createViews(LayoutInflater.from(itemView.context), timeStack).forEachIndexed { index, view ->
                // Divider line above each row
                val viewLine = View(itemView.context)
                // Each divider is 1dp tall. The first divider gets no top margin, so the stack
                // starts flush, and the rest get 15dp. With three rows the children run line(0),
                // row(15), line(15), row(15), line(15), row(15).
                viewLine.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppHolder.getAppContext().dipToPxInt(1)).apply {
                    topMargin = if (index == 0) 0 else AppHolder.getAppContext().dipToPxInt(15)
                }
                viewLine.setBackgroundColor(Color.parseColor("#E4E4E4"))
                timeStack.addView(viewLine)
                // The cast assumes createViews gives each row LinearLayout.LayoutParams. Null or
                // any other params type would throw here.
                view.layoutParams = (view.layoutParams as LinearLayout.LayoutParams).apply {
                    topMargin = AppHolder.getAppContext().dipToPxInt(15)
                }
                timeStack.addView(view)
            }

        // The flag is set last, so if any step above throws, a later call can retry the whole
        // build.
        updated = true
    }

    /**
     * Reports whether the order has a create time. Implementing Function0<Boolean> lets an
     * instance be passed wherever a () -> Boolean is expected.
     */
    class CreateTimeCheck(val model: OrderModel) : Function0<Boolean> {
        fun hasCreateTime(): Boolean {
            return this.model.createTime != null
        }
        override operator fun invoke(): Boolean {
            return hasCreateTime();
        }
    }

    /**
     * True only when payTime is non-null.
     */
    class PayTimeCheck(val model: OrderModel) : Function0<Boolean> {
        fun hasPayTime(): Boolean {
            return this.model.payTime != null
        }

        override operator fun invoke(): Boolean {
            return hasPayTime();
        }
    }

    /**
     * True only when sendTime is non-null.
     */
    class SendTimeCheck(val model: OrderModel) : Function0<Boolean> {
        fun hasSendTime(): Boolean {
            return this.model.sendTime != null
        }

        override operator fun invoke(): Boolean {
            return hasSendTime();
        }
    }

    /**
     * True only when takeTime is non-null, which backs the arrival-time row.
     */
    class TakeTimeCheck(val model: OrderModel) : Function0<Boolean> {
        fun hasTakeTime(): Boolean {
            return this.model.takeTime != null
        }

        override operator fun invoke(): Boolean {
            return hasTakeTime();
        }
    }

    /**
     * True only when cancelTime is non-null.
     */
    class CancelTimeCheck(val model: OrderModel) : Function0<Boolean> {
        fun hasCancelTime(): Boolean {
            return this.model.cancelTime != null
        }

        override operator fun invoke(): Boolean {
            return hasCancelTime();
        }
    }

    class CancelRoleCheck(val model: OrderModel) : Function0<Boolean> {
        fun hasCancelRoleTime(): Boolean {
            return this.model.cancelTime != null
        }

        override operator fun invoke(): Boolean {
            return hasCancelRoleTime();
        }
    }
}
