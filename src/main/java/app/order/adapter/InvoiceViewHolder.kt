/*
 * Fills one invoice history row from an InvoiceModel: the creation time as a formatted date, a
 * fixed order label, a type label, a colored state label, and the amount followed by a smaller
 * unit text.
 */
package app.order.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.form.SpanBuilder
import app.helper.formatDouble
import app.helper.formatLongDate
import app.helper.getColor
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.InvoiceModel
import android.view.View

class InvoiceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each view is looked up once on first access and then cached for the life of the holder.
     */
    val timeView by lazy { itemView.findViewById<AppCompatTextView>(R.id.time_tv) }
    val typeView by lazy { itemView.findViewById<AppCompatTextView>(R.id.type_tv) }
    val orderView by lazy { itemView.findViewById<AppCompatTextView>(R.id.order_tv) }
    val stateView by lazy { itemView.findViewById<AppCompatTextView>(R.id.state_tv) }
    val priceView by lazy { itemView.findViewById<AppCompatTextView>(R.id.price_tv) }

    fun bind(m: InvoiceModel) {
        timeView.text = m.createTime.formatLongDate("yyyy年MM月dd日 HH:mm:ss")
        // Type 0 picks the first label; every other value, including unexpected ones, falls
        // through to the second.
        typeView.text = when (m.type) {
            0 -> {
                "电子发票"
            }
            else -> {
                "纸质发票"
            }
        }
        orderView.text = "商品订单"
        stateView.text = SpanBuilder.create()
            .appendStyled("${when (m.state) {
                "WAIT_PAY" -> "待支付"
                "UN_OPEN" -> "待开票"
                "INVOICING" -> "开票中"
                "HAVA_OPEN" -> "已开票"
                "SEND_EAMIL" -> "已发邮件"
                "SEND_POST" -> "已邮寄"
                else -> ""
            }}", getColor(R.color.color_FE6B00), 16)
            .text
        priceView.text = SpanBuilder.create()
            .appendStyled("${m.invoiceMoney?.formatDouble() ?: ""} ", getColor(R.color.color_666666), 16)
            .appendStyled("元", getColor(R.color.color_333333), 14)
            .text
    }
}
