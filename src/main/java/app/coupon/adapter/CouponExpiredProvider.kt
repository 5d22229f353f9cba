/*
 * Draws a coupon whose state is TIMEOUT in the multi-type coupon list, under view type 33, which
 * CouponMultiAdapter.getItemType returns for that state. convert fills the type label, the name
 * and the time range, and builds the price from a currency label followed by the amount.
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

/**
 * 过期的优惠券
 */
class CouponExpiredProvider : BaseItemProvider<CouponModel>() {
    /**
     * Must equal the value getItemType returns for "TIMEOUT", or these rows find no provider.
     */
    override val itemViewType: Int = 33
    override val layoutId: Int = R.layout.item_coupon_expired
    override fun convert(helper: BaseViewHolder, item: CouponModel) {
        helper.getView<AppCompatTextView>(R.id.type_tv).run {
            text = item.getTypeName()
            // Only the exact string "0" clears the drawable; any other value puts wenhao to the
            // right of the type text, and both cases are set so a recycled view never keeps an old
            // icon.
            if (item.goodsClassIds == "0") {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this@CouponExpiredProvider.context, R.mipmap.wenhao), null)
            }
        }

        helper.setText(R.id.name_tv, item.getDisplayName())
        helper.setText(R.id.time_tv, item.getTimeRange())
        val spannableBuilder = SpanBuilder.create()
        val rmbLabelTxt = app.getString(R.string.rmb_label_txt)
        // The label and the amount go in as two separate styled spans that differ only in the last
        // argument (12, then 28).
        helper.setText(R.id.price_tv, spannableBuilder.appendStyled(rmbLabelTxt, -1, 12)
                .appendStyled(item.getPrice(), -1, 28).text)
    }
}
