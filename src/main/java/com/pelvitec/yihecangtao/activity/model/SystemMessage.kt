package com.pelvitec.yihecangtao.activity.model

/**
 * 系统消息 / 公告: type 0 is a notice with a cover image, 1 a text message.
 */
class SystemMessage(
    val type: Int = 0,
    val title: String? = null,
    val coverPlan: String? = null,
    val content: String? = null,
    val createTime: Long? = null
)
