// Stand-in for the WeChat SDK (com.tencent.mm.opensdk): the WeChat app's answer to a request.
package com.tencent.mm.opensdk.modelbase

open class BaseResp(val type: Int) {
    object ErrCode {
        const val ERR_OK = 0
        const val ERR_USER_CANCEL = -2
    }

    @JvmField
    var errCode: Int = ErrCode.ERR_OK
}
