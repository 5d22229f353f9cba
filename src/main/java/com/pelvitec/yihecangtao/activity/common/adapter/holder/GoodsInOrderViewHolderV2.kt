package com.pelvitec.yihecangtao.activity.common.adapter.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.helper.formatDouble
import app.helper.loadImage
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods

/** A goods line of an order detail: picture, name, unit price, count and line total. */
class GoodsInOrderViewHolderV2(view: View) : BaseViewHolder(view) {

    fun bind(goods: Goods?) {
        goods ?: return
        loadImage(getView<AppCompatImageView>(R.id.goods_img), goods.goodsListImg, R.mipmap.place_holder, R.mipmap.place_holder, 4)
        setText(R.id.name_tv, goods.goodsName ?: "")
        setText(R.id.goods_attr, goods.goodsExplain ?: "")
        val rmb = itemView.context.getString(R.string.rmb_label_txt)
        setText(R.id.price_tv, rmb + formatDouble(goods.unitPrice) + "/" + (goods.unitStr ?: ""))
        setText(R.id.count_tv, "x${goods.goodsCarNum ?: 0}")
        setText(R.id.total_price, rmb + formatDouble((goods.unitPrice ?: 0.0) * (goods.goodsCarNum ?: 0)))
    }

    // The count of lines is not shown on a row.
    fun bind(goods: Goods, count: Int) = bind(goods)
}
