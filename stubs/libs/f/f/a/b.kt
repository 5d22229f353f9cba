// Stand-in for the unnamed vendor SDK whose key registration App.onCreate calls under its
// obfuscated name f.f.a.b.e(context, key). Nothing is registered: the call only logs itself.
package f.f.a

import android.content.Context
import android.util.Log

class b {
    companion object {
        @JvmStatic
        fun e(context: Context, key: String) {
            Log.d("SdkKey", "SDK key stand-in: ${key.length}-character key not registered anywhere")
        }
    }
}
