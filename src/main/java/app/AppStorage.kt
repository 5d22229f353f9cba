package app

import com.pelvitec.yihecangtao.activity.App
import java.io.File

/** The app's storage folders. */
object AppStorage {
    /** The external cache (the internal one where there is no external storage). */
    val externalCache: File get() = App.app.externalCacheDir ?: App.app.cacheDir
}
