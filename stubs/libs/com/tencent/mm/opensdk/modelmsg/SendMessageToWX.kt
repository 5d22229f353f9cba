// Stand-in for the WeChat SDK (com.tencent.mm.opensdk): share a message to WeChat.
package com.tencent.mm.opensdk.modelmsg

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq

class SendMessageToWX {
    class Req : BaseReq() {
        @JvmField
        var message: WXMediaMessage? = null
        @JvmField
        var scene: Int = 0
        @JvmField
        var userOpenId: String? = null

        override fun getType() = ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
    }
}
