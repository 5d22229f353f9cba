/*
 * Fills a refund goods row from a Goods: the image with a placeholder, the name, the attributes,
 * the requested quantity and the returned quantity. The returned-quantity line is shown only when
 * that quantity is positive.
 */
package app.order.refund.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.loadImage
import app.helper.setVisibleIf
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.Goods

class RefundGoodsHolder(view: View):RecyclerView.ViewHolder(view) {
     val imageView by lazy { itemView.findViewById<AppCompatImageView>(R.id.goods_img) }
     val nameView by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_name) }
     val attrView by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_attr) }
     val applyCountView by lazy { itemView.findViewById<AppCompatTextView>(R.id.apply_count) }
     val refundAccountView by lazy { itemView.findViewById<AppCompatTextView>(R.id.refund_account) }

    fun bind(goods: Goods){
        loadImage(imageView, goods.goodsListImg, R.mipmap.placeholder, R.mipmap.placeholder)
        nameView.text = goods.goodsName
        attrView.text = goods.goodsExplain
        applyCountView.text =  "申请数量：${goods.applyQuantity}斤"
        // The text is set before the visibility check, so a hidden line still holds the last
        // value.
        refundAccountView.text = "退货数量：${goods.realQuantity}斤"
        // A null or zero realQuantity hides the line; for example, 0.0 hides it and 1.5 shows it.
        setVisibleIf(refundAccountView) { goods.realQuantity!=null&&goods.realQuantity>0 }
    }
}
