package com.pelvitec.yihecangtao.activity.model

/**
 * One step of a parcel's tracking: when (dateTime, "yyyy-MM-dd HH:mm:ss") and what happened.
 */
data class LogisticModel(
    val dateTime: String? = null,
    val describe: String? = null
)
