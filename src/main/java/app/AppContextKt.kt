package app

import com.pelvitec.yihecangtao.activity.App

/** The Application, as the view models that write app.appContext read it. */
val appContext: App get() = App.app
