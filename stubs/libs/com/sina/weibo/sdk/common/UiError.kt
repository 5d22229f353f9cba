// Stand-in for the Weibo SDK's UiError (com.sina.weibo.sdk.common): what a failed share reports.
package com.sina.weibo.sdk.common

class UiError(
    @JvmField val errorCode: Int,
    @JvmField val errorMessage: String?,
    @JvmField val errorDetail: String?
) {
    override fun toString() = "UiError($errorCode, $errorMessage)"
}
