// Stand-in for the QQ SDK's Tencent entry point (com.tencent.tauth.Tencent): there is no QQ client
// here, so a share is received (kept in [Tencent.received]) but not sent on, and the listener is
// told so through onError (code -1).
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.os.Bundle

class Tencent private constructor(val appId: String) {

    companion object {
        /** The shares received in this process, as (target, params). */
        @JvmStatic
        val received = mutableListOf<Pair<String, Bundle>>()

        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId)
    }

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) = noClient("QQ", params, listener)

    fun shareToQzone(activity: Activity, params: Bundle, listener: IUiListener) = noClient("Qzone", params, listener)

    private fun noClient(target: String, params: Bundle, listener: IUiListener) {
        received += target to params
        listener.onError(UiError(-1, "no QQ client: share to $target not sent (stand-in)", null))
    }
}
