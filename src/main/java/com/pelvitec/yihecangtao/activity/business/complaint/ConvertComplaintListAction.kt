/*
 * Parses a response body into a ZMResponse holding a list of ComplaintModel; the anonymous
 * subclass keeps that element type in its declaration.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import app.helper.ZMResponseConverter
import com.pelvitec.yihecangtao.activity.model.ComplaintModel
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody

class ConvertComplaintListAction(private val body: ResponseBody) {
    suspend operator fun invoke(): ZMResponse<List<ComplaintModel>> {
        return object : ZMResponseConverter<List<ComplaintModel>>(body){}.invoke(body)
    }
}
