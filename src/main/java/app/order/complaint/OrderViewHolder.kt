/*
 * Renders one order: the order number with an optional selection circle, a horizontal strip of its
 * goods, the goods count and the paid amount. bind copies the order's goods into goodsList and
 * asks goodsAdapter to refresh, so the strip follows whichever order was last bound.
 */
package app.order.complaint

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.coupon.adapter.SimpleGoodsAdapter
import app.form.SpanBuilder
import app.helper.formatDouble
import app.helper.getColor
import app.helper.getDrawable
import app.helper.getString
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.Goods
import com.pelvitec.yihecangtao.activity.model.OrderModel

class OrderViewHolder(
    view: View,
    val isSelectable: Boolean = true
) : RecyclerView.ViewHolder(view) {

    private var order: OrderModel? = null
    val orderNoView by lazy { itemView.findViewById<AppCompatTextView>(R.id.number_tv) }
    private val goodsRecycler by lazy {
        itemView.findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        }
    }
    private val goodsCountView by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_count) }
    private val priceView by lazy { itemView.findViewById<AppCompatTextView>(R.id.price_tv) }
    private val goodsAdapter by lazy { SimpleGoodsAdapter(R.layout.item_goods_in_order, goodsList) }
    val goodsList = ArrayList<Goods>()
    /**
     * A null order changes nothing on screen, so the row keeps the previous order's content.
     */
    fun bind(order: OrderModel?) {
        this.order = order
        this.order?.let {
            // The list is cleared before it is refilled. Null goods give an empty list and a count
            // of 0.
            goodsList.clear()
            goodsList.addAll(it.goods.orEmpty())
            orderNoView.text = AppHolder.getApp().getString(R.string.order_detail_no_holder, it.orderNo ?: "")
            // isSelected drives the selector drawable that is set just below.
            orderNoView.isSelected = isSelectable && it.select
            orderNoView.setCompoundDrawablesWithIntrinsicBounds(
                if (isSelectable) getDrawable(R.drawable.selector_rb_circle) else null,
                null,
                null,
                null
            )
            goodsRecycler.adapter = goodsAdapter
            goodsAdapter.refresh()
            // The count comes from goodsList: for example, an order with 3 goods shows the count
            // string filled with 3.
            goodsCountView.text = AppHolder.getApp().getString(
                R.string.order_goods_count, goodsList.size
            )
            // Currency label followed by the amount in a larger, bold size
            priceView.text = SpanBuilder.create().appendStyled(
                getString(R.string.rmb_label_txt),
                getColor(R.color.color_333333), 12
            ).appendStyled(
                formatDouble(it.payMoney), getColor(R.color.color_333333), 16, bold = true
            ).text
        }
    }

}
