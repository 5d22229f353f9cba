/*
 * Fills each goods row with its list image and its name through BaseQuickAdapter, using the layout
 * id the caller supplies.
 */
package app.coupon.adapter

import android.util.Log

import app.helper.loadImage

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.pelvitec.yihecangtao.activity.common.adapter.holder.SimpleGoodsViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods

class SimpleGoodsAdapter(layoutResId: Int, list: MutableList<Goods>) : BaseQuickAdapter<Goods, SimpleGoodsViewHolder>(layoutResId, list) {
    override fun convert(holder: SimpleGoodsViewHolder, item: Goods) {
        // place_holder is passed for both middle drawable arguments, and the final 4 goes to
        // loadImage unchanged.
        loadImage(holder.image, item.goodsListImg, R.mipmap.place_holder, R.mipmap.place_holder, 4)
        holder.name.text = item.goodsName
        Log.d("Page", "GoodsHInOrderAdapter Position $item")
    }

    /**
     * Redraws every row after the caller has changed the backing list in place.
     */
    fun refresh() = notifyDataSetChanged()
}
