/*
 * Enum of five share targets; ordinals follow the declared order.
 */
package app.share

enum class ShareChannel { QQ, QQ_ZONE, WX_FRIEND, WX_TIME_LINE, SINA }
