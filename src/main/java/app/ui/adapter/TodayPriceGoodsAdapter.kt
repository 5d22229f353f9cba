package app.ui.adapter

import android.graphics.Paint
import android.widget.TextView
import app.base.BaseListAdapter
import app.helper.formatNumber
import app.helper.setImage
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.Goods
import java.util.ArrayList

/**
 * Today's-price goods (TodayPriceActivity): the special price over the struck-through price, and
 * the number already in the cart (buyNum) by the add button tvCart (child click).
 */
class TodayPriceGoodsAdapter(list: ArrayList<Goods>) : BaseListAdapter<Goods>(R.layout.item_list_today_price_goods, list) {
    init {
        addChildClickViewIds(R.id.tvCart)
    }

    override fun convert(holder: BaseViewHolder, item: Goods) {
        holder
            .setImage(R.id.ivImage, item.goodsListImg, 6)
            .setText(R.id.tvName, item.goodsName)
            .setText(R.id.tvIntro, item.goodsExplain)
            .setText(R.id.tvPrice, "¥" + item.activityMoney.formatNumber() + "/" + item.unitStr)
            .setText(R.id.tvOriginal, "¥" + item.goodsPrice.formatNumber())
        holder.getView<TextView>(R.id.tvOriginal).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        setCartNum(holder, item)
    }

    override fun convert(holder: BaseViewHolder, item: Goods, payloads: List<Any>) {
        // The "cartCount" payload rebinds only the number in the cart.
        if (payloads.isNotEmpty() && payloads[0].toString() == "cartCount") setCartNum(holder, item)
    }

    private fun setCartNum(holder: BaseViewHolder, item: Goods) {
        holder.setText(R.id.tvCartNum, (item.buyNum ?: 0).toString())
            .setGone(R.id.tvCartNum, (item.buyNum ?: 0) <= 0)
    }
}
