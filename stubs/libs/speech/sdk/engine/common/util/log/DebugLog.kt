// Stand-in for the vendor speech SDK's DebugLog (speech.sdk.engine.common.util.log): writes to
// android.util.Log under the tag "SpeechSdk".
package speech.sdk.engine.common.util.log

import android.util.Log

object DebugLog {
    private const val TAG = "SpeechSdk"

    @JvmStatic
    fun log(message: String?) {
        Log.d(TAG, message ?: "null")
    }

    @JvmStatic
    fun logError(message: String?) {
        Log.e(TAG, message ?: "null")
    }

    @JvmStatic
    fun logException(e: Throwable?) {
        Log.e(TAG, e?.message ?: "exception", e)
    }
}
