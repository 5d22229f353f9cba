/*
 * Returns a deferred block that, when run inside a coroutine scope, passes the delete response
 * body to a ZMResponseConverter typed as Any.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import app.helper.ZMResponseConverter
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * Nothing is parsed here; the caller decides when to run the lambda.
 */
internal fun parseDeleteResult(body: ResponseBody): suspend CoroutineScope.() -> ZMResponse<Any> = {
    object : ZMResponseConverter<Any>(body) {}.invoke(body)
}
