// Stand-in for the QQ SDK's Tencent entry point (com.tencent.tauth.Tencent): there is no QQ client
// here, so a share is not sent and the listener is told so through onError (code -1).
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.os.Bundle

class Tencent private constructor(val appId: String) {

    companion object {
        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId)
    }

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) = noClient("QQ", listener)

    fun shareToQzone(activity: Activity, params: Bundle, listener: IUiListener) = noClient("Qzone", listener)

    private fun noClient(target: String, listener: IUiListener) {
        listener.onError(UiError(-1, "no QQ client: share to $target not sent (stand-in)", null))
    }
}
