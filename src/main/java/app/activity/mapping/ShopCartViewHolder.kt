/*
 * Fills a shopping-cart row with an optional promotion tag chosen from the item's activity type,
 * the product image, its name and description, the unit price and unit, the line total and the
 * quantity bought. Each price is a styled span: a 12-size currency label followed by a 14-size
 * bold amount. Strings and pixel sizes come from AppHolder.appContext, not from the row's own
 * context. Views are looked up by id on first use and reused on later binds.
 */
package app.activity.mapping

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.form.SpanBuilder
import app.helper.dipToPxInt
import app.helper.formatDouble
import app.helper.loadImage
import app.helper.setInvisible
import app.helper.setVisible
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ActivityType
import com.pelvitec.yihecangtao.activity.model.ShopCart

class ShopCartViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val tagText by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_tag) }
        val goodsImage by lazy { itemView.findViewById<AppCompatImageView>(R.id.goods_img) }
        val nameText by lazy { itemView.findViewById<AppCompatTextView>(R.id.name_tv) }
        val attrText by lazy { itemView.findViewById<AppCompatTextView>(R.id.goods_attr) }
        val totalPriceText by lazy { itemView.findViewById<AppCompatTextView>(R.id.total_price) }
        val priceText by lazy { itemView.findViewById<AppCompatTextView>(R.id.price_tv) }
        val countText by lazy { itemView.findViewById<AppCompatTextView>(R.id.count_tv) }

        fun bind(goods: ShopCart){
            // A null activityType, or any name outside ActivityType, matches no type and hides
            // the tag. Only DISCOUNT and SCRAMBLE show a tag. Other
            // types hide it but keep its space.
            when (ActivityType.values().firstOrNull { it.name == goods.activityType }) {
                ActivityType.DISCOUNT -> {
                    // The label and its background drawable are set together, so each tag type
                    // keeps its own text and shape.
                    tagText.text = AppHolder.appContext.getString(R.string.order_goods_type_special_price)
                    tagText.setBackgroundResource(R.drawable.shape_tag_special_price)
                    setVisible(tagText)
                }
                ActivityType.SCRAMBLE -> {
                    tagText.text = AppHolder.appContext.getString(R.string.order_goods_type_miao_sha)
                    tagText.setBackgroundResource(R.drawable.shape_tag_miao_sha)
                    setVisible(tagText)
                }
                else -> setInvisible(tagText)
            }
            // place_holder is passed for both image slots, together with 4dp converted to whole
            // pixels.
            loadImage(goodsImage, goods.goodsListImg, R.mipmap.place_holder, R.mipmap.place_holder, AppHolder.appContext.dipToPxInt(4))
            nameText.text = goods.goodsName
            // The line total is unitPrice times userBuyNum, with either one defaulting to 0 when
            // null; for example, 12.5 × 3 gives 37.5 before formatDouble formats it.
            totalPriceText.text = SpanBuilder.create()
                .appendStyled(AppHolder.appContext.getString(R.string.rmb_label_txt), Color.parseColor("#333333"), 12)
                .appendStyled(formatDouble((goods.unitPrice ?: 0.0) * (goods.userBuyNum ?: 0)), Color.parseColor("#333333"), 14, bold = true)
                .build()
            attrText.text = goods.goodsExplain
            // The unit price is followed by "/" and the unit in lighter 999999 grey at size 12.
            // Under Kotlin string templates, a null unitStr renders as "/null".
            priceText.text = SpanBuilder.create()
                .appendStyled(AppHolder.appContext.getString(R.string.rmb_label_txt), Color.parseColor("#333333"), 12)
                .appendStyled(formatDouble(goods.unitPrice), Color.parseColor("#333333"), 14, bold = true)
                .appendStyled("/${goods.unitStr}", Color.parseColor("#999999"), 12)
                .build()
            // The quantity reads like "x 3"; a null userBuyNum renders as "x null", while the
            // total above treats it as 0.
            countText.text = "x ${goods.userBuyNum}"
        }
    }
