package app.core.file

import app.core.AppHolder
import java.io.File

/** The app's folders. */
object AppDirs {
    fun cacheDir(): File = AppHolder.app.cacheDir
}
