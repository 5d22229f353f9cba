/*
 * Binds one order into a list row and keeps its payment countdown running. bind stores the order,
 * fills the text and the thumbnail list, draws the countdown at once and picks the two buttons for
 * the order's state. After setLifecycleOwner, the holder also redraws the countdown on each tick
 * of GlobalState.tickLiveData, reading whichever order was bound last. setLifecycleOwner and bind
 * can therefore come in either order, but the countdown only moves once an owner is set.
 */
package com.pelvitec.yihecangtao.activity.business.order.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.adapter.SimpleGoodsAdapter
import app.ext.GlobalState
import app.helper.formatDouble
import app.helper.setGone
import app.helper.setVisible
import app.order.constant.OrderState
import app.order.list.OrderActionListener
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * One row of the order list: number, state, goods thumbnails, count and amount, and the two
 * buttons of the order's state (cancel / pay, confirm receipt, after-sale, view the order). An
 * unpaid order counts down to its payOutTime on the global tick.
 */
class OrderItemViewHolder(view: View) : BaseViewHolder(view) {

    private var lifecycleOwner: LifecycleOwner? = null
    private var listener: OrderActionListener? = null
    private var order: OrderModel? = null
    /**
     * The thumbnail adapter reads this list, so bind refills it in place rather than replacing it.
     */
    private val goodsList = ArrayList<Goods>()
    private val goodsAdapter = SimpleGoodsAdapter(R.layout.item_goods_in_order, goodsList)
    private val buttonOne = getView<AppCompatTextView>(R.id.button_one)
    private val buttonTwo = getView<AppCompatTextView>(R.id.button_two)
    private val payTimeView = getView<AppCompatTextView>(R.id.pay_time)

    init {
        getView<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = goodsAdapter
        }
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Observed once per holder; the observer reads whatever order the holder shows at the tick.
        if (lifecycleOwner == null) GlobalState.tickLiveData.observe(owner) { showPayTime() }
        // A later owner is stored even though an observer already exists, so the ticks stay tied
        // to the first owner's lifecycle.
        lifecycleOwner = owner
    }

    fun setActionListener(listener: OrderActionListener?) {
        this.listener = listener
    }

    fun bind(order: OrderModel) {
        this.order = order
        setText(R.id.order_no, itemView.context.getString(R.string.order_detail_no_holder, order.orderNo ?: ""))
        // A state with no label shows empty text.
        setText(R.id.order_state, OrderState.getLabels()[order.state] ?: "")
        goodsList.clear()
        goodsList.addAll(order.goods.orEmpty())
        goodsAdapter.notifyDataSetChanged()
        setText(R.id.goods_count, itemView.context.getString(R.string.order_goods_count, order.goods.orEmpty().size))
        setText(R.id.price_tv, itemView.context.getString(R.string.rmb_label_txt) + formatDouble(order.payMoney))
        showPayTime()

        // Each action reads listener when tapped, so setActionListener may come after bind, while
        // the order it passes is the one from this bind. Any state not listed shows only the view
        // button, in the second slot.
        when (order.state) {
            OrderState.WAIT_PAY -> buttons(R.string.order_cancel to { listener?.onCancel(order) },
                R.string.order_pay to { listener?.onConfirm(order) })
            OrderState.IN_DELIVERY, OrderState.WAIT_CONFIRM_RECEIPT -> buttons(R.string.order_view to { listener?.onOpenOrder(order) },
                R.string.order_confirm_receipt to { listener?.onConfirmReceived(order) })
            OrderState.COMPLETED -> buttons(R.string.order_after_sale to { listener?.onAfterSale(order) },
                R.string.order_view to { listener?.onOpenOrder(order) })
            else -> buttons(null, R.string.order_view to { listener?.onOpenOrder(order) })
        }
    }

    // A null pair hides its button.
    private fun buttons(one: Pair<Int, () -> Unit>?, two: Pair<Int, () -> Unit>?) {
        listOf(buttonOne to one, buttonTwo to two).forEach { (button, action) ->
            if (action == null) {
                setGone(button)
            } else {
                setVisible(button)
                button.setText(action.first)
                // Each bind replaces the click listener, so a recycled holder never acts on its
                // former order.
                button.setOnClickListener { action.second() }
            }
        }
    }

    // "剩余支付时间 mm:ss" while an unpaid order can still be paid.
    private fun showPayTime() {
        val order = order
        // A missing payOutTime counts as 0, which makes left negative and hides the countdown.
        val left = (order?.payOutTime ?: 0L) - System.currentTimeMillis()
        if (order?.state == OrderState.WAIT_PAY && left > 0) {
            setVisible(payTimeView)
            // Minutes and seconds come from the remaining milliseconds: 125000 ms gives 125000 /
            // 60000 = 2 and 125 % 60 = 5.
            payTimeView.text = itemView.context.getString(R.string.order_pay_time_left, left / 60_000, left / 1000 % 60)
        } else {
            setGone(payTimeView)
        }
    }
}
