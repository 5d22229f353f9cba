/*
 * Returns a deferred block that, when run in a coroutine scope, passes the response body to a
 * ZMResponseConverter typed as AfterOrderModel and yields its ZMResponse.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import app.helper.ZMResponseConverter
import com.velviren.core.network.ZMResponse
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * The body goes both to the converter's constructor and to its invoke call.
 */
internal fun parseAfterOrderDetail(body: ResponseBody): suspend CoroutineScope.() -> ZMResponse<AfterOrderModel> = {
    object : ZMResponseConverter<AfterOrderModel>(body) {}.invoke(body)
}
