package app.core

import com.pelvitec.yihecangtao.activity.App

/** The Application, as the files that import app.core.app read it (a Context: getString, toasts). */
val app: App get() = App.app
