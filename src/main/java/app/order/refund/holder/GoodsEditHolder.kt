/*
 * Renders one editable goods row from an OrderActionCallback. The item's check state drives the
 * selected state of the circle button and the refund amount area, and the item's title fills
 * amount_et. For GoodsItem entries it also shows the goods name, attributes, a computed goods
 * amount, the getPrice figure, the real weight and the list image.
 */
package app.order.refund.holder

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.form.SpanBuilder
import app.helper.formatDouble
import app.helper.loadImage
import app.helper.setVisibleIf
import app.helper.toEditable
import app.refund.order.GoodsItem
import cn.shuxiangmendi.user.R

class GoodsEditHolder(view:View):RecyclerView.ViewHolder(view) {

    /**
     * Replaced on every bind with the item last shown.
     */
    var selectedItem:OrderActionCallback?= null
    val checkButton by lazy { itemView.findViewById<AppCompatButton>(R.id.circle) }
    val imageView by lazy { itemView.findViewById<AppCompatImageView>(R.id.goods_img) }
    val nameView by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_name) }
    val attrView by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_attr) }
    val paidView by lazy { itemView.findViewById<AppCompatTextView>(R.id.paid_tv) }
    val dingView by lazy { itemView.findViewById<AppCompatTextView>(R.id.ding) }
    val shiView by lazy { itemView.findViewById<AppCompatTextView>(R.id.shi) }
    val refundAmountView by lazy { itemView.findViewById<View>(R.id.refund_amount) }
    val amountEdit by lazy { itemView.findViewById<AppCompatTextView>(R.id.amount_et) }

    fun bind(mode: OrderActionCallback){
        selectedItem = mode
        mode?.let {
            checkButton.isSelected = it.isEnabled()
            // Tied to the same check state as the button.
            setVisibleIf(refundAmountView) { it.isEnabled() }
            amountEdit.text = it.getTitle().toEditable()
            if (it is GoodsItem){
                val goods = it.goods
                // A missing quantity or price counts as 0 and a missing weight as 1; for example,
                // realQuantity 2, unitPrice 10 and goodsWeight 0.5 give 2*10/0.5 = 40.
                val amount = (goods.realQuantity?:0.0) * (goods.unitPrice?:0.0)/(goods.goodsWeight?: 1.0)
                nameView.text = goods.goodsName
                attrView.text = goods.goodsExplain
                paidView.text = SpanBuilder.create().appendStyled("商品金额：", Color.parseColor("#333333"),14)
                    .appendStyled("￥" + formatDouble(amount), Color.parseColor("#333333"),14, bold = true).text
                // For GoodsItem, getPrice is totalGoodsWeight, or 0.0 when it is absent.
                dingView.text = "${mode.getPrice()}斤"
                shiView.text = "${it.realWeight}斤"

                loadImage(imageView, goods.goodsListImg, R.mipmap.place_holder, R.mipmap.place_holder)
            }
        }

    }
}
