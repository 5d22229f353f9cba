// Stand-in for the QQ SDK's UiError (com.tencent.tauth): what a failed QQ call reports.
package com.tencent.tauth

class UiError(
    @JvmField val errorCode: Int,
    @JvmField val errorMessage: String?,
    @JvmField val errorDetail: String?
) {
    override fun toString() = "UiError($errorCode, $errorMessage)"
}
