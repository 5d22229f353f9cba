package com.pelvitec.yihecangtao.activity.business.aftersale

import foundation.support.app.helper.ResponseConverter
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * Deferred parse of the delete response. The result is typed Any.
 */
internal fun parseDeleteResult(body: ResponseBody): suspend CoroutineScope.() -> Any? = {
    object : ResponseConverter<Any>(body) {}.invoke(body)
}
