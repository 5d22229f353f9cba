// Stand-in for the Weibo SDK's WBAPIFactory (com.sina.weibo.sdk.openapi): there is no Weibo client
// here, so a share is received (kept in [WBAPIFactory.received]) but never sent on, and the result
// of a pending share is an error (code -1).
package com.sina.weibo.sdk.openapi

import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.share.WbShareCallback

object WBAPIFactory {
    /** The shares received in this process. */
    @JvmStatic
    val received = mutableListOf<WeiboMultiMessage>()

    @JvmStatic
    fun createWBAPI(context: Context): IWBAPI = NoClientApi()

    private class NoClientApi : IWBAPI {
        private var authInfo: AuthInfo? = null
        private var pending: WeiboMultiMessage? = null

        override fun registerApp(context: Context, authInfo: AuthInfo) {
            this.authInfo = authInfo
        }

        override fun shareMessage(message: WeiboMultiMessage, clientOnly: Boolean) {
            pending = message
            received += message
        }

        override fun doResultIntent(data: Intent?, callback: WbShareCallback) {
            if (pending == null) return
            pending = null
            callback.onError(UiError(-1, "no Weibo client: share not sent (stand-in)", null))
        }
    }
}
