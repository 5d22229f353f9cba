// Stand-in for the WeChat SDK (com.tencent.mm.opensdk): sign in with WeChat.
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * The sign-in request and its reply, whose type is always COMMAND_SENDAUTH.
 */
class SendAuth {
    class Req : BaseReq() {
        @JvmField
        var scope: String? = null
        @JvmField
        var state: String? = null

        override fun getType() = ConstantsAPI.COMMAND_SENDAUTH
    }

    class Resp(@JvmField var code: String, @JvmField var state: String?) : BaseResp(ConstantsAPI.COMMAND_SENDAUTH)
}
