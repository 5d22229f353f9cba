/*
 * Binds a coupon into the usable-coupon layout, showing name, type and validity, with the price
 * spanned in white at sizes 12 and 28. The type text carries a trailing R.mipmap.wenhao drawable
 * unless goodsClassIds equals the string "0". It differs from CouponUsedAdapter only in layout,
 * view type and a second write of the type text.
 */
package app.coupon.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.CouponModel
import app.core.AppHolder
import app.form.SpanBuilder
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.provider.BaseItemProvider

class CouponUsableAdapter : BaseItemProvider<CouponModel>() {

    override fun convert(helper: BaseViewHolder, item: CouponModel) {
        val typeTv = helper.getView<AppCompatTextView>(R.id.type_tv)
        typeTv.text = item.getTypeName()

        // Only the exact string "0" removes the drawable; any other value shows it.
        val drawable: Drawable? = if (item.goodsClassIds == "0") {
            null
        } else {
            ContextCompat.getDrawable(context, R.mipmap.wenhao)
        }
        // The drawable is set even when null so a recycled row loses the icon left by an earlier
        // coupon.
        typeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        helper.setText(R.id.name_tv, item.getDisplayName())
        helper.setText(R.id.type_tv, item.getTypeName())
        helper.setText(R.id.time_tv, item.getTimeRange())
        val title = AppHolder.appContext.getString(R.string.rmb_label_txt)
        val price = SpanBuilder
            .create()
            .appendStyled(title, Color.WHITE, 12)
            .appendStyled(item.getPrice(), Color.WHITE, 28)
            .text
        helper.setText(R.id.price_tv, price)
    }

    /**
     * Distinct from 77 and 44 so rows reach this provider.
     */
    override val itemViewType: Int get() = 66

    override val layoutId: Int get() = R.layout.item_coupon_usable

}
