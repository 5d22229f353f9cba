/*
 * Binds one coupon into a reception-list row: name, type and validity text, then a price built
 * with SpanBuilder from the currency label at size 12 and the price at size 32, both in one orange
 * colour. On every bind it also sets the row's bottom margin, using count to spot the last row, so
 * count must match the number of rows.
 */
package app.coupon.adapter

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.CouponModel
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.dipToPxInt
import com.chad.library.adapter.base.provider.BaseItemProvider

class CouponReceptionAdapter : BaseItemProvider<CouponModel>() {

    /**
     * With the default 0, count - 1 is -1, so no row with a valid position gets the extra margin.
     */
    var count: Int = 0

    override fun convert(helper: BaseViewHolder, item: CouponModel) {
        helper.setText(R.id.name_tv, item.getDisplayName())
        helper.setText(R.id.type_tv, item.getTypeName())
        helper.setText(R.id.time_tv, item.getTimeRange())

        val title = AppHolder.appContext.getString(R.string.rmb_label_txt)
        val price = SpanBuilder
            .create()
            .appendStyled(title, Color.parseColor("#FE6B00"), 12)
            .appendStyled(item.getPrice(), Color.parseColor("#FE6B00"), 32)
            .text
        helper.setText(R.id.price_tv, price)

        val itemView = helper.itemView
        // The margin is written on both branches because holders are recycled; a reused former
        // last row would otherwise keep its 90dp gap.
        val layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        // Extra bottom space under the last item
        layoutParams.bottomMargin = AppHolder.appContext.dipToPxInt(if (helper.adapterPosition == count - 1) 90 else 0)
        itemView.layoutParams = layoutParams
    }

    /**
     * Each provider in this package returns its own constant (77, 66, 44), which the multi-type
     * host uses to pick the provider for a row.
     */
    override val itemViewType: Int get() = 77

    override val layoutId: Int get() = R.layout.item_coupon_reception
}
