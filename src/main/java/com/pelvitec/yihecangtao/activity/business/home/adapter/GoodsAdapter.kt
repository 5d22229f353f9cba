package com.pelvitec.yihecangtao.activity.business.home.adapter

import app.helper.formatNumber
import app.helper.setImage
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods

/**
 * The home tab's goods grid (HomeGoodListFragment): image, name, intro, price and unit, and the
 * quantity already in the cart; tvCart opens the add-to-cart dialog (child click).
 */
class GoodsAdapter(list: MutableList<Goods>) :
    BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_home_goods, list),
    LoadMoreModule {
    init {
        addChildClickViewIds(R.id.tvCart)
    }

    override fun convert(holder: BaseViewHolder, item: Goods) {
        holder
            .setImage(R.id.ivImage, item.goodsListImg, 6)
            .setText(R.id.tvName, item.goodsName)
            .setText(R.id.tvIntro, item.goodsExplain)
            .setText(R.id.tvPrice, "¥" + item.goodsPrice.formatNumber())
            .setText(R.id.tvSpec, "/" + item.unitStr)
        setCartNum(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: Goods, payloads: List<Any>) {
        // The "cartCount" payload rebinds only the quantity in the cart.
        if (payloads.isNotEmpty() && payloads[0].toString() == "cartCount") setCartNum(holder, item)
    }

    private fun setCartNum(holder: BaseViewHolder, item: Goods) {
        holder.setText(R.id.tvCartNum, (item.goodsCarNum ?: 0).toString())
            .setGone(R.id.tvCartNum, (item.goodsCarNum ?: 0) <= 0)
    }
}
