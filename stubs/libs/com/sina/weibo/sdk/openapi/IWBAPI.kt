// Stand-in for the Weibo SDK's IWBAPI (com.sina.weibo.sdk.openapi), with the calls the app makes.
// shareMessage takes (message, Boolean) as the app calls it.
package com.sina.weibo.sdk.openapi

import android.content.Context
import android.content.Intent
import com.sina.weibo.sdk.api.WeiboMultiMessage
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.share.WbShareCallback

interface IWBAPI {
    fun registerApp(context: Context, authInfo: AuthInfo)
    fun shareMessage(message: WeiboMultiMessage, clientOnly: Boolean)
    fun doResultIntent(data: Intent?, callback: WbShareCallback)
}
