/*
 * Holds the thumbnail and name views of a goods row, looked up once when the holder is built so
 * binders can set them directly.
 */
package com.pelvitec.yihecangtao.activity.common.adapter.holder

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/** A goods thumbnail with its name (item_goods_in_order). */
class SimpleGoodsViewHolder(view: View) : BaseViewHolder(view) {
    val image: AppCompatImageView = view.findViewById(R.id.goods_img)
    val name: AppCompatTextView = view.findViewById(R.id.goods_name)
}
