package com.pelvitec.yihecangtao.activity.business.home

import com.velviren.core.network.ZMResponse
import com.google.gson.JsonElement
import okhttp3.ResponseBody
import app.helper.ZMResponseConverter

class GoodsDialogParseCoroutine(private val body: ResponseBody) {
    operator fun invoke(): ZMResponse<JsonElement> {
        // The anonymous subclass keeps JsonElement readable as the supertype's type argument.
        return object : ZMResponseConverter<JsonElement>(body){}.invoke(body)
    }
}
