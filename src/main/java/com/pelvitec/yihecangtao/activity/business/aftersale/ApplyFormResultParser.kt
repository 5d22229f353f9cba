package com.pelvitec.yihecangtao.activity.business.aftersale

import foundation.support.app.helper.ResponseConverter
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * Deferred parse of the apply response. Any is used because only success or failure matters, not
 * the payload.
 */
internal fun parseApplyResult(body: ResponseBody): suspend CoroutineScope.() -> Any? = {
    object : ResponseConverter<Any>(body) {}.invoke(body)
}
