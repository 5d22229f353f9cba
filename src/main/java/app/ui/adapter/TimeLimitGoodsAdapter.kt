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
 * The goods of one flash-sale slot (TimeLimitedSaleGoodsFragment): the sale price over the
 * struck-through price, how many are sold of the stock, and, by the slot's state, the buy button
 * rlState (on sale; sold out when the stock is gone) or the reminder tvNotice (starting later).
 */
class TimeLimitGoodsAdapter(list: ArrayList<Goods>) : BaseListAdapter<Goods>(R.layout.item_list_time_limit_goods, list) {
    init {
        addChildClickViewIds(R.id.rlState, R.id.tvNotice)
    }

    override fun convert(holder: BaseViewHolder, item: Goods) {
        val onSale = item.timeIntervalState == 1
        val soldOut = (item.sellNum ?: 0) >= (item.setSellNum ?: 0)
        holder
            .setImage(R.id.ivImage, item.goodsListImg, 6)
            .setText(R.id.tvName, item.goodsName)
            .setText(R.id.tvIntro, item.goodsExplain)
            .setText(R.id.tvPrice, "¥" + item.activityMoney.formatNumber() + "/" + item.unitStr)
            .setText(R.id.tvOriginal, "¥" + item.goodsPrice.formatNumber())
            .setText(R.id.tvProgress, "已抢${item.sellNum ?: 0}/${item.setSellNum ?: 0}")
            .setGone(R.id.rlState, !onSale)
            .setText(R.id.tvState, if (soldOut) "已抢光" else "马上抢")
            .setGone(R.id.tvNotice, onSale)
            .setText(R.id.tvNotice, if ((item.isShowId ?: 0) > 0) "取消提醒" else "提醒我")
        holder.getView<TextView>(R.id.tvOriginal).paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.getView<android.view.View>(R.id.rlState).isEnabled = !soldOut
    }

    fun refresh() = notifyDataSetChanged()
}
