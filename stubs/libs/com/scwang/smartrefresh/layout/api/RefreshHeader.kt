// Stand-in for SmartRefreshLayout 1.x's RefreshHeader interface (not served). The app only passes
// headers around; the default members are the stand-in layout's own plumbing.
package com.scwang.smartrefresh.layout.api

import android.view.View

interface RefreshHeader {
    /** The view the layout shows at its top while refreshing. */
    fun getView(): View = this as View

    /** Told when a refresh starts (true) and when it finishes (false). */
    fun onRefreshChanged(refreshing: Boolean) {}

    /** Resolved primary colours: background, then accent. */
    fun setPrimaryColors(vararg colors: Int) {}
}
