/*
 * When invoked, calls exit on the application context that AppHolder returns.
 */
package com.pelvitec.yihecangtao.activity.business.home

import app.core.AppHolder

object MainDialogDismissAction : () -> Unit {
    override fun invoke() {
        AppHolder.appContext().exit()
    }
}
