// Stand-in for Alipay's PayTask (com.alipay.sdk.app.PayTask), billing: nothing is ever paid here.
// payV2 answers unpaid, resultStatus "6001" (the user left the payment). Tests alone may set
// `resultStatusForTests` (e.g. "9000", paid); app code never touches it.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    companion object {
        const val UNPAID = "6001"

        /** Test hook only: the resultStatus payV2 answers. Default unpaid. */
        @JvmStatic
        @Volatile
        var resultStatusForTests: String = UNPAID
    }

    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> {
        val status = resultStatusForTests
        return mapOf(
            "resultStatus" to status,
            "result" to "",
            "memo" to if (status == UNPAID) "payment not made (stand-in)" else "set by a test"
        )
    }
}
