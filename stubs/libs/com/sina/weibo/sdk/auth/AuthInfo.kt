// Stand-in for the Weibo SDK's AuthInfo (com.sina.weibo.sdk.auth): the app's Weibo registration.
package com.sina.weibo.sdk.auth

import android.content.Context

class AuthInfo(context: Context, val appKey: String, val redirectUrl: String, val scope: String)
