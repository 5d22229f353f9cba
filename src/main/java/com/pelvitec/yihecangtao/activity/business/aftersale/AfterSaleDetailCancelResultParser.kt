package com.pelvitec.yihecangtao.activity.business.aftersale

import foundation.support.app.helper.ResponseConverter
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * Deferred parse of the cancel response. The payload is typed Any because callers need only
 * success.
 */
internal fun parseCancelResult(body: ResponseBody): suspend CoroutineScope.() -> Any? = {
    object : ResponseConverter<Any>(body) {}.invoke(body)
}
