/*
 * Renders shopping cart rows by routing each ShopCart to the item provider whose itemViewType
 * equals the item's itemType: 0 normal, 1 time-limited, 2 day price, 3 invalid, 8 title tip. The
 * providers share two pieces of adapter state. numberChangeListener receives quantity changes from
 * the AddMinusView2 counter together with the row position, and cartState decides whether invalid
 * rows show their checkbox. Time-limited rows also accept a "refresh_time" payload, so a caller
 * can redraw only the countdown through a partial notify instead of rebinding the whole row.
 */
package app.cart.adapter

import android.graphics.Paint
import android.widget.TextView
import app.helper.SpannableBuilder
import app.helper.buildSpannable
import app.helper.formatNumber
import app.helper.setImage
import app.helper.setSelected
import app.order.constant.setCartNum
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.business.home.view.AddMinusView2
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

class ShopCartAdapter(mData: ArrayList<ShopCart>) :
    BaseProviderMultiAdapter<ShopCart>(mData) {

    /**
     * Called by the normal, time-limited and day-price rows with the counter's new value and the
     * row position read at the moment of change; if it is null, changes are dropped.
     */
    var numberChangeListener: ((newNum: Int, position: Int) -> Unit)? = null

    /**
     * Style function passed to buildSpannable for the flash-sale label; it only delegates to
     * SpannableBuilder.setStyle.
     */
    object TimeLimitTextStyle : (SpannableBuilder) -> SpannableBuilder {
        override fun invoke(builder: SpannableBuilder) = builder.setStyle()
    }

    init {
        // Registers the checkbox view so its clicks reach the adapter's child-click listener
        // instead of the row click.
        addChildClickViewIds(R.id.tvState)
        addItemProvider(NormalItemProvider())
        addItemProvider(TimeLimitItemProvider())
        addItemProvider(DayPriceItemProvider())
        addItemProvider(InvalidItemProvider())
        addItemProvider(TitleTipItemProvider())
    }

    /**
     * The returned type must be 0, 1, 2, 3 or 8 to match one of the providers registered above.
     */
    override fun getItemType(data: List<ShopCart>, index: Int): Int = data[index].itemType

    /**
     * 为 1 时失效商品也显示勾选框。
     */
    private var cartState: Int = 0

    /**
     * A full notifyDataSetChanged is used so every visible invalid row re-evaluates its checkbox
     * visibility against the new state.
     */
    fun updateCartState(cart: Int) {
        cartState = cart
        notifyDataSetChanged()
    }

    // 显示活动剩余时间（时:分:秒），已结束时隐藏倒计时
    private fun bindTimeCount(holder: BaseViewHolder, item: ShopCart) {
        // Despite its name this holds seconds: for an endTime 3,725,000 ms ahead it gives 3725, so
        // totalMinute is 62 and the row shows "01", "02" and "05". Hours are not wrapped at 24.
        val remainMills = (item.endTime - System.currentTimeMillis()) / 1000
        // When the sale has ended the block is hidden and its texts keep whatever values they had
        // before.
        holder.setGone(R.id.llTimeCount, remainMills <= 0)
        if (remainMills > 0) {
            val totalMinute = remainMills / 60
            val hour = String.format("%02d", totalMinute / 60)
            val minute = String.format("%02d", totalMinute % 60)
            val second = String.format("%02d", remainMills % 60)
            holder.setText(R.id.tvHour, hour)
                .setText(R.id.tvMinute, minute)
                .setText(R.id.tvSecond, second)
        }
    }

    inner class NormalItemProvider : BaseItemProvider<ShopCart>() {
        override val itemViewType: Int get() = 0

        override val layoutId: Int get() = R.layout.item_list_shop_cart_normal

        override fun onViewHolderCreated(viewHolder: BaseViewHolder, i: Int) {
            super.onViewHolderCreated(viewHolder, i)
            viewHolder.getView<TextView>(R.id.tvOriginalPrice).apply {
                // Assigning flags replaces every existing paint flag, including anti-aliasing, so
                // that is switched back on in the next line; this runs once per holder because it
                // does not depend on the item.
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }
        }

        override fun convert(helper: BaseViewHolder, item: ShopCart) {
            // A null buy count becomes 0, a null minimum 0 and a null maximum 99.
            helper.setSelected(R.id.tvState, item.selected)
                .setImage(R.id.ivImage, item.goodsListImg)
                .setText(R.id.tvName, item.goodsName)
                .setText(R.id.tvIntro, item.goodsExplain)
                .setText(R.id.tvOriginalPrice, "¥" + item.goodsPrice.formatNumber())
                .setText(R.id.tvPrice, "¥" + item.activityMoney.formatNumber())
                .setText(R.id.tvSpec, "/" + item.unitStr)
                .setCartNum(R.id.countView, item.userBuyNum ?: 0, item.minNum ?: 0, item.maxNum ?: 99)

            (helper.getViewOrNull(R.id.countView) as? AddMinusView2)?.setOnNumberChange(object : AddMinusView2.OnNumberChangeListener {
                override fun onNumberChanged(newNum: Int) {
                    // adapterPosition is read when the number changes, not at bind time, so the
                    // reported index follows any moves made since binding.
                    numberChangeListener?.invoke(newNum, helper.adapterPosition)
                }
            })
        }
    }

    inner class TimeLimitItemProvider : BaseItemProvider<ShopCart>() {
        override val itemViewType: Int get() = 1

        override val layoutId: Int get() = R.layout.item_list_shop_cart_time_limit

        override fun onViewHolderCreated(viewHolder: BaseViewHolder, i: Int) {
            super.onViewHolderCreated(viewHolder, i)
            viewHolder.getView<TextView>(R.id.tvOriginalPrice).apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }

            // The label does not depend on the item, so it is built once per holder instead of on
            // every bind.
            viewHolder.getView<TextView>(R.id.tvTimeCountTxt).setText(
                buildSpannable("秒杀中", TimeLimitTextStyle).append(" | 活动结束时间还剩")
            )
        }

        override fun convert(helper: BaseViewHolder, item: ShopCart) {
            bindTimeCount(helper, item)

            // Stock left is the sale quota minus the amount sold, with nulls treated as 0; for
            // example 50 - 45 gives "还剩5件", while 10 or more hides the text.
            val leave = (item.setSellNum ?: 0) - (item.sellNum ?: 0)
            // Here the counter's maximum is the sale quota setSellNum, or 999 when it is null,
            // instead of maxNum.
            helper.setSelected(R.id.tvState, item.selected)
                .setImage(R.id.ivImage, item.goodsListImg)
                .setText(R.id.tvName, item.goodsName)
                .setText(R.id.tvIntro, item.goodsExplain)
                .setText(R.id.tvLeave, "还剩" + leave + "件")
                .setGone(R.id.tvLeave, leave >= 10)
                .setText(R.id.tvOriginalPrice, "¥" + item.goodsPrice.formatNumber())
                .setText(R.id.tvPrice, "¥" + item.activityMoney.formatNumber())
                .setText(R.id.tvSpec, "/" + item.unitStr)
                .setCartNum(R.id.countView, item.userBuyNum ?: 0, item.minNum ?: 0, item.setSellNum ?: 999)

            (helper.getViewOrNull(R.id.countView) as? AddMinusView2)?.setOnNumberChange(object : AddMinusView2.OnNumberChangeListener {
                override fun onNumberChanged(newNum: Int) {
                    numberChangeListener?.invoke(newNum, helper.adapterPosition)
                }
            })
        }

        override fun convert(
            helper: BaseViewHolder,
            data: ShopCart,
            payloads: List<Any>
        ) {
            super.convert(helper, data, payloads)
            // "refresh_time" 局部刷新时只更新倒计时
            if (payloads.isNotEmpty()) {
                // Only the last payload is checked, and the check compares its toString, so any
                // object whose string form is "refresh_time" triggers the countdown-only update.
                val lastPayloads = payloads.last()
                if (lastPayloads.toString() == "refresh_time") {
                    bindTimeCount(helper, data)
                }
            }
        }
    }

    inner class DayPriceItemProvider : BaseItemProvider<ShopCart>() {
        override val itemViewType: Int get() = 2

        override val layoutId: Int get() = R.layout.item_list_shop_cart_day_price

        override fun onViewHolderCreated(viewHolder: BaseViewHolder, i: Int) {
            super.onViewHolderCreated(viewHolder, i)
            viewHolder.getView<TextView>(R.id.tvOriginalPrice).apply {
                paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                paint.isAntiAlias = true
            }
        }

        override fun convert(helper: BaseViewHolder, item: ShopCart) {
            // The discount is the sale price divided by the list price, times ten; for example 80
            // / 100 * 10 = 8 shows as "8折". A null or non-positive list price skips the division
            // and shows "10折".
            val discount = if ((item.goodsPrice ?: 0.0) > 0) {
                ((item.activityMoney ?: 0.0) / (item.goodsPrice ?: 0.0) * 10).formatNumber() + "折"
            } else {
                "10折"
            }

            helper.setSelected(R.id.tvState, item.selected)
                .setImage(R.id.ivImage, item.goodsListImg)
                .setText(R.id.tvName, item.goodsName)
                .setText(R.id.tvIntro, item.goodsExplain)
                .setText(R.id.tvOriginalPrice, "¥ " + item.goodsPrice.formatNumber())
                .setText(R.id.tvPrice, "¥" + item.activityMoney.formatNumber())
                .setText(R.id.tvSpec, "/" + item.unitStr)
                .setText(R.id.tvDiscount, discount)
                .setCartNum(R.id.countView, item.userBuyNum ?: 0, item.minNum ?: 0, item.setSellNum ?: 999)

            (helper.getViewOrNull(R.id.countView) as? AddMinusView2)?.setOnNumberChange(object : AddMinusView2.OnNumberChangeListener {
                override fun onNumberChanged(newNum: Int) {
                    numberChangeListener?.invoke(newNum, helper.adapterPosition)
                }
            })
        }
    }

    inner class InvalidItemProvider : BaseItemProvider<ShopCart>() {
        override val itemViewType: Int get() = 3

        override val layoutId: Int get() = R.layout.item_list_shop_cart_invalid

        override fun convert(helper: BaseViewHolder, item: ShopCart) {
            // The checkbox is hidden unless cartState is 1; invalid rows get no counter and
            // register no number listener.
            helper.setGone(R.id.tvState, cartState != 1)
                .setSelected(R.id.tvState, item.selected)
                .setImage(R.id.ivImage, item.goodsListImg)
                .setText(R.id.tvName, item.goodsName)
                .setText(R.id.tvIntro, item.goodsExplain)
                .setText(R.id.tvPrice, "¥" + item.activityMoney.formatNumber())
                .setText(R.id.tvSpec, "/" + item.unitStr)
        }
    }

    inner class TitleTipItemProvider : BaseItemProvider<ShopCart>() {
        /**
         * The type is 8 rather than the next value, 4, so data must use 8 for title rows.
         */
        override val itemViewType: Int get() = 8

        override val layoutId: Int get() = R.layout.item_list_shop_cart_title_tip

        // 标题提示项为静态布局，无需绑定数据
        override fun convert(helper: BaseViewHolder, item: ShopCart) {
        }
    }
}
