/*
 * Fills one credit order row from a BillModel: amount and order number go through string
 * resources, and the state becomes a label and a colour.
 */
package app.credit.orders

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.helper.formatDouble
import app.order.constant.RefundStatus2
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.BillModel

class CreditOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Each view is looked up once, on first use, and reused every time the holder is bound again.
     */
    val priceView by lazy { itemView.findViewById<AppCompatTextView>(R.id.order_price) }
    val numberView by lazy { itemView.findViewById<AppCompatTextView>(R.id.order_number) }
    val stateView by lazy { itemView.findViewById<AppCompatTextView>(R.id.order_state) }

    fun bind(m: BillModel) {
        priceView.text = AppHolder.app.getString(R.string.credit_order_money,formatDouble(m.amount) )
        numberView.text = AppHolder.app.getString(R.string.credit_order_num,m.orderNo?:"")
        // A null state looks up the empty key, and a state with no label sets null text, which
        // leaves the view blank.
        stateView.text = RefundStatus2.getLabels()[m.state?:""]
        // Only REPAID shows in grey; every other state, null included, shows in orange.
        stateView.setTextColor(Color.parseColor(if (m.state=="REPAID") "#666666" else "#FE6B00"))
        Log.d("Page", "Amount = ${formatDouble(m.amount)}")
    }
}
