/*
 * Logging extensions callable on any value, even null, that tag each message with the receiver's
 * class name and write it only while the imported enabled flag is set.
 */
package app.helper

import android.util.Log
import app.core2.ImageLoaderConfig as DebugFlags

/**
 * Anonymous classes have no usable simple name, so they share the fallback tag with null
 * receivers.
 */
private fun getLogTag(clazz: Class<Any>?): String {
    return if (clazz == null || clazz.isAnonymousClass) {
        "Log"
    } else {
        clazz.simpleName
    }
}

fun Any?.logDebug(msg: Any?) {
    if (DebugFlags.enabled) {
        // Every message gets the same arrow prefix, whichever level it is logged at.
        Log.d(getLogTag(this?.javaClass), "-------->$msg")
    }
}

fun Any?.logError(msg: Any?) {
    if (DebugFlags.enabled) {
        Log.e(getLogTag(this?.javaClass), "-------->$msg")
    }
}

fun Any?.logInfo(msg: Any?) {
    if (DebugFlags.enabled) {
        Log.i(getLogTag(this?.javaClass), "-------->$msg")
    }
}

fun Any?.logVerbose(msg: Any?) {
    if (DebugFlags.enabled) {
        Log.v(getLogTag(this?.javaClass), "-------->$msg")
    }
}

fun Any?.logWarn(msg: Any?) {
    if (DebugFlags.enabled) {
        Log.w(getLogTag(this?.javaClass), "-------->$msg")
    }
}
