package com.pelvitec.yihecangtao.activity.business.aftersale

import foundation.support.app.helper.ResponseConverter
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel
import kotlinx.coroutines.CoroutineScope
import okhttp3.ResponseBody

/**
 * The anonymous subclass keeps AfterOrderModel in its generic superclass signature, where
 * reflection can still read it at runtime.
 */
internal fun parseAfterOrderDetail(body: ResponseBody): suspend CoroutineScope.() -> AfterOrderModel? = {
    object : ResponseConverter<AfterOrderModel>(body) {}.invoke(body)
}
