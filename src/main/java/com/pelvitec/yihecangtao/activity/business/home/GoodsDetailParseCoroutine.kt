/*
 * Holds one response body and, when invoked, converts it through an anonymous ZMResponseConverter
 * subclass into a ZMResponse carrying GoodsDetailInfo.
 */
package com.pelvitec.yihecangtao.activity.business.home

import com.pelvitec.yihecangtao.activity.model.GoodsDetailInfo
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody
import app.helper.ZMResponseConverter

class GoodsDetailParseCoroutine(private val body: ResponseBody) {
    operator fun invoke(): ZMResponse<GoodsDetailInfo> {
        return object : ZMResponseConverter<GoodsDetailInfo>(body){}.invoke(body)
    }
}
