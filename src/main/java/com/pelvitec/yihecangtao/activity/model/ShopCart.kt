package com.pelvitec.yihecangtao.activity.model

/**
 * A cart row from rest/goodsOperate/goodsOperateList. activityType names an ActivityType
 * (NORMAL, DISCOUNT, SCRAMBLE); endTime ends a flash sale (ms). id is the cart row itself (what
 * the cart changes and the order preview name), activityId the promotion it was added under.
 */
data class ShopCart(
    val id: String? = null,
    val activityId: String? = null,
    val goodsId: String? = null,
    val goodsName: String? = null,
    val goodsExplain: String? = null,
    val goodsListImg: String? = null,
    val unitStr: String? = null,
    val goodsPrice: Double? = null,
    val activityMoney: Double? = null,
    val unitPrice: Double? = null,
    val activityType: String? = null,
    var userBuyNum: Int? = null,
    val minNum: Int? = null,
    val maxNum: Int? = null,
    val setSellNum: Int? = null,
    val sellNum: Int? = null,
    val endTime: Long = 0,
    var itemType: Int = 0,
    var selected: Boolean = false
)
