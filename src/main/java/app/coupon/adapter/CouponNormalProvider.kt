/*
 * Draws an unused coupon on the "MyList" screen under view type 22, the value
 * CouponMultiAdapter.getItemType returns for NO_USED when the screen type is "MyList". It fills
 * the type label, the name and the time range, and builds a two-part price with SpanBuilder.
 */
package app.coupon.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.core.AppHolder.app

import app.form.SpanBuilder

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.CouponModel

class CouponNormalProvider : BaseItemProvider<CouponModel>() {
    override val itemViewType: Int = 22
    override val layoutId: Int = R.layout.item_coupon_normal
    override fun convert(helper: BaseViewHolder, item: CouponModel) {
        helper.getView<AppCompatTextView>(R.id.type_tv).run {
            text = item.getTypeName()
            // The drawable is set in both branches because holders are recycled and could still
            // show the wenhao icon from an earlier coupon.
            if (item.goodsClassIds == "0") {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CouponNormalProvider.context, R.mipmap.wenhao), null)
            }
        }

        helper.setText(R.id.name_tv, item.getDisplayName())
        helper.setText(R.id.time_tv, item.getTimeRange())

        val spannableBuilder = SpanBuilder.create()
        val rmbLabelTxt = app.getString(R.string.rmb_label_txt)
        // The currency text from resources comes first, then item.getPrice(), as two spans that
        // differ only in the last argument (12, then 28).
        helper.setText(R.id.price_tv, spannableBuilder.appendStyled(rmbLabelTxt, -1, 12)
                .appendStyled(item.getPrice(), -1, 28).text)

    }
}
