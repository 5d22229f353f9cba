/*
 * Holds one response body and, when invoked, converts it through an anonymous ZMResponseConverter
 * subclass into a ZMResponse carrying an OrderHint list.
 */
package com.pelvitec.yihecangtao.activity.business.home

import com.pelvitec.yihecangtao.activity.model.OrderHint
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody
import app.helper.ZMResponseConverter

class MainOrderHintParseCoroutine(private val body: ResponseBody) {
    operator fun invoke(): ZMResponse<List<OrderHint>> {
        return object : ZMResponseConverter<List<OrderHint>>(body){}.invoke(body)
    }
}
