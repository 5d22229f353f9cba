// Stand-in for the vendor speech SDK's local ImageEngine (speech.sdk.engine.local.core), a native
// image recogniser that is not here: the constructor throws UnsatisfiedLinkError, as the real one
// does without its native library, which the app's ImageRecognizer turns into its error 20021.
// The methods exist for the calls the app compiles against.
package speech.sdk.engine.local.core

import android.content.Context
import android.graphics.Bitmap

class ImageEngine(context: Context?, params: Map<String, String>?) {
    init {
        throw UnsatisfiedLinkError("no native image engine in this build (stand-in)")
    }

    fun recognizeBitmap(bitmap: Bitmap?): String? = null

    fun evaluateBitmap(bitmap: Bitmap?): String? = null

    fun recognizeBytes(src: ByteArray?, offset: Int, length: Int, width: Int, height: Int): String? = null

    fun release() {}
}
