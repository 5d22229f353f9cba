/*
 * Returns a deferred block that, when run in a coroutine scope, passes the apply-form submission
 * response body to a ZMResponseConverter typed as Any.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import app.helper.ZMResponseConverter
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * The typed payload is discarded in favour of Any.
 */
internal fun parseApplyResult(body: ResponseBody): suspend CoroutineScope.() -> ZMResponse<Any> = {
    object : ZMResponseConverter<Any>(body) {}.invoke(body)
}
