/*
 * Returns a deferred block that, when run in a coroutine scope, passes the response body to a
 * ZMResponseConverter typed as AfterOrderInfoModel and yields its ZMResponse.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import app.helper.ZMResponseConverter
import com.velviren.core.network.ZMResponse
import com.pelvitec.yihecangtao.activity.model.AfterOrderInfoModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * The conversion happens only when the caller runs the returned lambda.
 */
internal fun parseOrderInfo(body: ResponseBody): suspend CoroutineScope.() -> ZMResponse<AfterOrderInfoModel> = {
    object : ZMResponseConverter<AfterOrderInfoModel>(body) {}.invoke(body)
}
