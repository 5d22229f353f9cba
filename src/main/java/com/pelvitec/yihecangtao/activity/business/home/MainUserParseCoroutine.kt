/*
 * Holds one response body and, when invoked, converts it through an anonymous ZMResponseConverter
 * subclass into a ZMResponse carrying UserModel.
 */
package com.pelvitec.yihecangtao.activity.business.home

import com.pelvitec.yihecangtao.activity.model.UserModel
import com.velviren.core.network.ZMResponse
import okhttp3.ResponseBody
import app.helper.ZMResponseConverter

class MainUserParseCoroutine(private val body: ResponseBody) {
    operator fun invoke(): ZMResponse<UserModel> {
        return object : ZMResponseConverter<UserModel>(body){}.invoke(body)
    }
}
