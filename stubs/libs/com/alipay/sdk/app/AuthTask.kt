// Stand-in for Alipay's AuthTask (com.alipay.sdk.app.AuthTask), sign-in: nobody is authorised
// here. authV2 answers resultStatus "6001" (the user left) with no result. Tests alone may set
// `openIdForTests`, and then authV2 answers "9000" with that alipay_open_id; app code never does.
package com.alipay.sdk.app

import android.app.Activity

class AuthTask(private val activity: Activity) {

    companion object {
        /** Test hook only: an Alipay open id to answer as authorised. Default null (not authorised). */
        @JvmStatic
        @Volatile
        var openIdForTests: String? = null
    }

    fun authV2(authInfo: String?, showLoading: Boolean): Map<String, String> {
        val openId = openIdForTests
            ?: return mapOf("resultStatus" to "6001", "result" to "", "memo" to "not authorised (stand-in)")
        return mapOf(
            "resultStatus" to "9000",
            "result" to "result_code=200&alipay_open_id=$openId",
            "memo" to "set by a test"
        )
    }
}
