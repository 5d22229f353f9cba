// Stand-in for the JPush SDK entry point (cn.jpush.android.api.JPushInterface): push is not
// available here, so both calls the app makes only note themselves in the log.
package cn.jpush.android.api

import android.content.Context
import android.util.Log

object JPushInterface {
    private var debug = false

    @JvmStatic
    fun setDebugMode(debugMode: Boolean) {
        debug = debugMode
    }

    @JvmStatic
    fun init(context: Context) {
        if (debug) Log.d("JPushInterface", "push stand-in: init(${context.packageName}) does nothing")
    }
}
