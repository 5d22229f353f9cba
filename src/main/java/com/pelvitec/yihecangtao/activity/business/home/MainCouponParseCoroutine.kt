/*
 * Holds one response body and, when invoked, converts it through an anonymous ZMResponseConverter
 * subclass into a ZMResponse carrying a CouponModel list.
 */
package com.pelvitec.yihecangtao.activity.business.home

import com.pelvitec.yihecangtao.activity.model.CouponModel
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody
import app.helper.ZMResponseConverter

class MainCouponParseCoroutine(private val body: ResponseBody) {
    operator fun invoke(): ZMResponse<List<CouponModel>> {
        return object : ZMResponseConverter<List<CouponModel>>(body){}.invoke(body)
    }
}
