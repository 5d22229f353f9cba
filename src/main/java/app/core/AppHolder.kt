package app.core

import com.pelvitec.yihecangtao.activity.App

/**
 * Hands the running App to code that has no Context of its own; the callers use several forms of
 * the same accessor.
 */
object AppHolder {
    val appContext: App
        @JvmName("appContextValue") get() = App.app
    val app: App
        @JvmName("appValue") get() = App.app
    val context: App get() = App.app

    fun appContext() = App.app
    fun AppContext() = App.app
    fun app() = App.app
    fun getApp() = App.app
    fun getAppContext() = App.app
    fun get() = App.app
    fun getInstance() = App.app
}
