/*
 * Parses a raw OkHttp response body into a ZMResponse whose data is typed only as Any.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import app.helper.ZMResponseConverter
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody

class ConvertBodyAction(private val body: ResponseBody) {
    suspend operator fun invoke(): ZMResponse<Any> {
        return object : ZMResponseConverter<Any>(body) {}.invoke(body)
    }
}
