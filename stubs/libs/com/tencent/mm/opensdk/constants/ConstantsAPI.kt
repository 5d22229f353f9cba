// Stand-in for the WeChat SDK (com.tencent.mm.opensdk): the command types the app reads.
package com.tencent.mm.opensdk.constants

object ConstantsAPI {
    const val COMMAND_SENDAUTH = 1
    const val COMMAND_SENDMESSAGE_TO_WX = 2
    const val COMMAND_PAY_BY_WX = 5
}
