package com.pelvitec.yihecangtao.activity.model

/**
 * The promotion a cart row or an order's goods was bought under, as the server names it in
 * activityType: plain goods, a day price (DISCOUNT) or a flash sale (SCRAMBLE).
 */
enum class ActivityType {
    NORMAL,
    DISCOUNT,
    SCRAMBLE
}
