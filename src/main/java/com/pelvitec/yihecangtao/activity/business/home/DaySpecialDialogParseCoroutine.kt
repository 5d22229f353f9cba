package com.pelvitec.yihecangtao.activity.business.home

import com.velviren.core.network.ZMResponse
import f.h.b.l_2
import okhttp3.ResponseBody
import shared.toolkit.app.helper.ResponseConverter

class DaySpecialDialogParseCoroutine(private val body: ResponseBody) {
    operator fun invoke(): ZMResponse<l_2> {
        // The anonymous subclass keeps l_2 readable as the supertype's type argument.
        return object : ResponseConverter<l_2>(body){}.invoke(body)
    }
}
