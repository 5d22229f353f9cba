/*
 * Fills an order-detail block with two rows: the number of baskets delivered and the number of
 * empty baskets the driver collects. If both counts are null or zero, the item view is hidden.
 * Otherwise the container is cleared, the rows are built with LeftAndRightTvBuilder, and each row
 * is placed under a 1dp grey divider. The updated flag makes the rows get built once per holder,
 * so later calls return early even when they pass a different model.
 */
package com.pelvitec.yihecangtao.activity.business.order.viewHolder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.dipToPxInt
import app.helper.getColor
import app.helper.setGone
import app.ui.leftright.LeftAndRightTvBuilder
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

class OrderDetailContainerInfoViewHolder(view: View) : BaseViewHolder(view) {
    /**
     * Only the path that builds rows sets this flag to true. A holder that was hidden is checked
     * again on its next call.
     */
    var updated = false
    fun updateUI(model: OrderModel?) {
        if (model != null) {
            if (updated) return
            val deliveryBoxNumber = model.deliveryBoxNumber
            // For example, delivery null with withdraw 0 hides the view. Delivery 0 with withdraw
            // 2 shows the rows "0个" and "2个".
            if ((deliveryBoxNumber == null || deliveryBoxNumber == 0) && (model.withdrawBoxNumber == null || model.withdrawBoxNumber == 0)) {
                setGone(itemView)
                return
            }
            // Visibility is set back because this holder may have been hidden by an earlier call.
            itemView.visibility = View.VISIBLE

            val v = itemView.findViewById<LinearLayout>(R.id.container)
            // Old children are cleared so that the rows are not added twice into the same
            // container.
            v.removeAllViews()
            //构建并创建view
            val createViews = LeftAndRightTvBuilder.create()
                .addRow(
                    "菜筐",
                    SpanBuilder.create().appendStyled(
                        "${model.deliveryBoxNumber ?: 0}个",
                        getColor(R.color.color_333333, AppHolder.appContext),
                        14
                    ).text
                )
                .addRow(
                    "司机收空筐",
                    SpanBuilder.create().appendStyled(
                        "${model.withdrawBoxNumber ?: 0}个",
                        getColor(R.color.color_333333, AppHolder.appContext),
                        14
                    ).text
                ).createViews(
                    LayoutInflater.from(itemView.context),
                    v
                )



            // Each row is preceded by its divider, so two rows give four children: line, row,
            // line, row.
            for (tv in createViews) {
                val line = View(itemView.context)
                line.layoutParams =
                    LinearLayout.LayoutParams(-1, AppHolder.appContext.dipToPxInt(1)).apply {
                        topMargin = AppHolder.appContext.dipToPxInt(15)
                    }
                line.setBackgroundColor(Color.parseColor("#E4E4E4"))
                v.addView(line)
                // The cast relies on each row carrying LinearLayout.LayoutParams. The 15dp top
                // margin spaces the row below its divider.
                val layoutParams = tv.layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = AppHolder.appContext.dipToPxInt(15)
                tv.layoutParams = layoutParams
                v.addView(tv)
            }
            updated = true
        }

    }
}
