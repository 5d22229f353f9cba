package com.pelvitec.yihecangtao.activity.model

/**
 * A complaint of the user (rest/userComplaint/...). state and type are ComplaintStatus codes
 * (state 0 WaitHandle .. 4 Cancelled, type 1 Service .. 4 Other); listTime / detailTime are the
 * times as the list and the detail show them; orderIds and imgUrls are comma-separated.
 */
data class ComplaintModel(
    val id: String = "",
    val state: Int = 0,
    val type: Int = 0,
    val detail: String? = null,
    val listTime: String? = null,
    val detailTime: String = "",
    val orderNum: Int? = null,
    val orderIds: String? = null,
    val imgUrls: String? = null,
    val handleRemarks: String? = null,
    val handleResult: String? = null
)
