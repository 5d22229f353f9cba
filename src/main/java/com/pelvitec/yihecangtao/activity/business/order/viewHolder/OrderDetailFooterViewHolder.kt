package com.pelvitec.yihecangtao.activity.business.order.viewHolder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.helper.formatDouble
import app.helper.setVisibleOrGone
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * Bottom of the order detail: the show-all / collapse toggle of the goods rows, the amounts, then
 * the crates (OrderDetailContainerInfoViewHolder), the carried-over fee
 * (OrderDetailLastFeeViewHolder) and the number and times (OrderDetailInfoViewHolder).
 */
class OrderDetailFooterViewHolder(view: View) : BaseViewHolder(view) {

    /** The toggle's state; its text follows setExpanded. */
    inner class ExpandState {
        private var expanded = false
        fun toggleView(): View = getView(R.id.expand_bt)
        fun isExpanded() = expanded
        fun setExpanded(expanded: Boolean) {
            this.expanded = expanded
            getView<AppCompatTextView>(R.id.expand_bt).setText(if (expanded) R.string.collapse_txt else R.string.view_all_txt)
        }
    }

    private val expandState = ExpandState()
    private val containerInfo = OrderDetailContainerInfoViewHolder(getView(R.id.container_info))
    private val lastFee = OrderDetailLastFeeViewHolder(getView(R.id.last_fee))
    private val orderInfo = OrderDetailInfoViewHolder(getView(R.id.order_info))

    fun expandState() = expandState

    fun bind(order: OrderModel?) {
        order ?: return
        // Two goods rows show at first; the toggle is there only when the order has more.
        setVisibleOrGone(expandState.toggleView()) { order.goods.orEmpty().size > 2 }
        val rmb = itemView.context.getString(R.string.rmb_label_txt)
        setText(R.id.goods_money, rmb + formatDouble(order.goodsMoney))
        setText(R.id.send_money, rmb + formatDouble(order.sendMoney))
        setText(R.id.coupon_money, "-" + rmb + formatDouble(order.couponMoney))
        setText(R.id.pay_money, rmb + formatDouble(order.payMoney))
        setText(R.id.mark, order.mark ?: "")
        containerInfo.updateUI(order)
        lastFee.update(order)
        orderInfo.updateUI(order)
    }
}
