package com.pelvitec.yihecangtao.activity.business.aftersale

import foundation.support.app.helper.ResponseConverter
import com.pelvitec.yihecangtao.activity.model.AfterOrderInfoModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * Returns a deferred parse step instead of a result, so the body is read only when the lambda runs
 * inside a coroutine scope.
 */
internal fun parseOrderInfo(body: ResponseBody): suspend CoroutineScope.() -> AfterOrderInfoModel? = {
    object : ResponseConverter<AfterOrderInfoModel>(body) {}.invoke(body)
}
