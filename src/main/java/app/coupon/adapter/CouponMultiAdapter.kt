/*
 * Picks how each coupon row is drawn by mapping its state, and for unused coupons the screen type,
 * to a view type number. In init it registers the item providers for that screen. The type string
 * therefore decides which view types can actually be rendered.
 */
package app.coupon.adapter

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.pelvitec.yihecangtao.activity.model.CouponModel

class CouponMultiAdapter(
        val list: MutableList<CouponModel>, val type: String
) : BaseProviderMultiAdapter<CouponModel>(list) {
    /**
     * Example: a NO_USED coupon on "MyList" gives 22, drawn by CouponNormalProvider; TIMEOUT gives
     * 33 on every screen; an unknown state gives 55.
     */
    public override fun getItemType(data: List<CouponModel>, position: Int): Int {
        val coupon = data[position]
        // 优惠券状态 YES_USED 已使用 NO_USED 未使用 TIMEOUT.过期
        return when (coupon.getState()) {
            "TIMEOUT" -> 33
            "NO_USED" -> when (type) {
                "MainPage" -> 77
                "MyList" -> 22
                else -> 66
            }
            "YES_USED" -> 44
            else -> 55
        }
    }

    init {
        when (type) {
            "MainPage" -> {
                // count is copied from the list size once, at construction, and is not updated
                // here when the list changes later.
                val receptionProvider = CouponReceptionAdapter().apply {
                    count = list.size
                }
                // Sends taps on type_tv to the adapter's child-click listener; the "UseDialog"
                // branch registers no child click ids.
                addChildClickViewIds(R.id.type_tv)
                addItemProvider(receptionProvider)
            }
            "MyList" -> {
                addChildClickViewIds(R.id.type_tv)
                addItemProvider(CouponNormalProvider())
                addItemProvider(CouponUsedAdapter())
                addItemProvider(CouponExpiredProvider())
            }
            "UseDialog" -> {
                addItemProvider(CouponUsableAdapter())
                addItemProvider(CouponNotUseProvider())
            }
        }
    }
}
