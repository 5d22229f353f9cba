package app.core.file

import app.core2.BaseApplication
import java.io.File

/**
 * The app's own folders.
 */
object AppDirs {
    fun cacheDir(): File = BaseApplication.CONTEXT.cacheDir
}
