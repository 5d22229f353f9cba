/*
 * Lists carry-forward charges in a RecyclerView, with a summary row built from previousCarry
 * followed by one row per entry in orders. Every row reuses one plain text layout, and the two
 * view types differ only in margins. onBindViewHolder fills each row with a SpanBuilder text that
 * shows amounts in red and the other text in grey.
 */
package app.order.list

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.dipToPxInt
import app.helper.formatDouble
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.CarryOrderModel
import com.pelvitec.yihecangtao.activity.model.PreviousCarryModel

class CarryForwardAdapter(val orders: ArrayList<CarryOrderModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only when row 0 binds. While it is null, row 0 keeps whatever text its view already
     * had, and assigning it does not refresh the list.
     */
    var previousCarry: PreviousCarryModel? = null

    class CarryForwardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    override fun getItemCount(): Int {
        // The extra row is the summary, so an empty orders list still gives one row, and 3 orders
        // give 4 rows.
        return 1 + orders.size
    }

    // Position 0 is the carry-forward summary, the rest are single orders
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            // 22 and 33 only choose margins in onCreateViewHolder, and binding checks the position
            // directly.
            22
        } else {
            33
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_normal_text, parent, false)
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        when (viewType) {
            22 -> {
                // The summary row sits flush at the top, while order rows get an 8dp gap above;
                // both kinds get 12dp side insets.
                layoutParams.topMargin = 0
                layoutParams.leftMargin = dipToPxInt(AppHolder.context, 12)
                layoutParams.rightMargin = dipToPxInt(AppHolder.context, 12)
            }

            else -> {
                layoutParams.topMargin = dipToPxInt(AppHolder.context, 8)
                layoutParams.leftMargin = dipToPxInt(AppHolder.context, 12)
                layoutParams.rightMargin = dipToPxInt(AppHolder.context, 12)
            }
        }
        itemView.layoutParams = layoutParams
        return CarryForwardHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast requires the root view of view_normal_text to be an AppCompatTextView.
        val textView = holder.itemView as AppCompatTextView
        if (position == 0) {
            val previousCarry = previousCarry ?: return
            val span = SpanBuilder.create()
                .appendStyled(
                    "您有${previousCarry.carryoverOrderNum}笔订单因重量误差需支付，合计结转",
                    Color.parseColor("#333333"),
                    16
                )
                .appendStyled(
                    "¥${previousCarry.totalCarryForward.formatDouble()}",
                    Color.parseColor("#FE0001"),
                    16
                )
                .text
            textView.text = span
        } else {
            // The index is shifted by one for the summary row, so position 1 shows orders[0].
            val data = orders[position - 1]
            val span = SpanBuilder.create()
                .appendStyled(
                    "订单编号${data.orderNo}有",
                    Color.parseColor("#333333"),
                    14
                )
                .appendStyled(
                    "¥${data.errorAmount.formatDouble()}",
                    Color.parseColor("#FE0001"),
                    14
                )
                .appendStyled(
                    "误差",
                    Color.parseColor("#333333"),
                    14
                )
                .text
            textView.text = span
        }
    }
}
