// Stand-in for the vendor speech SDK's local SpeechEngine (speech.sdk.engine.local.core), a native
// recogniser that is not here: start recognises nothing, answers -1 (failure) and calls no
// listener. The listener is typed Any? because its type, speech.engine.EngineListener, is the
// app's own (and missing from the tree).
package speech.sdk.engine.local.core

import android.content.Context

class SpeechEngine(context: Context?, params: Map<String, String>?) {
    fun start(buffer: ByteArray?, listener: Any?): Int = -1

    fun cancel() {}

    fun release(): Boolean = true
}
