/*
 * Binds goods search results and lets the tvCart view report child clicks. A full bind fills the
 * image, name, intro, price, unit and cart count. A partial bind with the "cartCount" payload
 * refreshes only the count. This lets a cart change update one row without reloading its image.
 */
package app.ui.adapter

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods

import app.base.BaseListAdapter
import app.helper.formatNumber
import app.helper.setImage

import java.util.ArrayList

class SearchGoodsResultAdapter(mData : ArrayList<Goods>) :
    BaseListAdapter<Goods>(R.layout.item_list_search_goods_result, mData) {
    init {
        addChildClickViewIds(R.id.tvCart)
    }
    override fun convert(holder: BaseViewHolder, item: Goods) {
        holder
            .setImage(
                R.id.ivImage,
                item.goodsListImg,
                1
            )
            .setText(R.id.tvName, item.goodsName)
            .setText(R.id.tvIntro, item.goodsExplain)
            .setText(R.id.tvPrice, "¥" + item.goodsPrice.formatNumber())
            .setText(R.id.tvSpec, "/" + item.unitStr)
            .setText(R.id.tvCartNum, item.goodsCarNum.toString())
            .setGone(R.id.tvCartNum, item.goodsCarNum ?: 0 <= 0)
    }

    override fun convert(holder: BaseViewHolder, item: Goods, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // Only the first payload is checked. Any other payload leaves the row as it is.
        if(payloads.isNotEmpty() && payloads[0].toString() == "cartCount"){
            holder
                .setText(R.id.tvCartNum, item.goodsCarNum.toString())
                .setGone(R.id.tvCartNum, item.goodsCarNum ?: 0 <= 0)
        }
    }
}
