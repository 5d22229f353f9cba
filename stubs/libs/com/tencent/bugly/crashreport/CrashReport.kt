// Stand-in for the Bugly crash reporter (com.tencent.bugly.crashreport.CrashReport): nothing is
// reported anywhere; the one call the app makes only logs itself.
package com.tencent.bugly.crashreport

import android.content.Context
import android.util.Log

object CrashReport {
    @JvmStatic
    fun initCrashReport(context: Context, appId: String, isDebug: Boolean) {
        if (isDebug) Log.d("CrashReport", "crash-report stand-in: initCrashReport($appId) does nothing")
    }
}
