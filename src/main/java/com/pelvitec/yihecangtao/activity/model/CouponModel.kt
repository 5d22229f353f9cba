/*
 * Coupon data, filled from JSON by Gson, whose JSON key "state" lands in mState; its getters turn
 * the nullable raw fields into display text for price, rule, type, state and validity dates.
 */
package com.pelvitec.yihecangtao.activity.model

import com.google.gson.annotations.SerializedName
import app.helper.formatDate
import app.helper.formatDouble

/**
 * 优惠券
 */
class CouponModel(
    val id: Int,                            // 优惠券id
    val money: Double?,                     // 优惠券金额
    val fullMoney: Double?,                 // 使用优惠券消费金额
    val createTime: Long?,                  // 开始日期
    val expireDate: Long?,                  // 结束日期
    val couponType: Int?,                   // 卡券类型
    val goodsClassIds: String?,
    val useClassNames: List<String>?,
    @SerializedName("state")
    val mState: String?,
    val bgImg: String = "",
    val bgColour:String = "#FF2734"
) {
    fun getDisplayName(): String {
        // Builds the 满…减…可用 rule text from the spending threshold and the discount, with both
        // formatted by formatDouble.
        return "满${fullMoney.formatDouble()}减${money.formatDouble()}可用"
    }

    fun getPrice(): String {
        return money.formatDouble()
    }

    fun getState(): String {
        // A missing state is returned as an empty string.
        return mState?:""
    }

    fun getTypeName(): String {
        // Only the exact string "0" counts as a general coupon; null or any other value yields the
        // restricted label.
        return if (goodsClassIds == "0") "通用券" else "限制券"
    }

    fun getTimeRange(): String {
        return "${formatDate(createTime,"yyyy.MM.dd")}-${formatDate(expireDate,"yyyy.MM.dd")}"
    }
}
