// Stand-in for SmartRefreshLayout 1.x's RefreshFooter interface (not served). The app only passes
// footers around; the default members are the stand-in layout's own plumbing.
package com.scwang.smartrefresh.layout.api

import android.view.View

interface RefreshFooter {
    /** The view the layout shows at its bottom while loading more. */
    fun getView(): View = this as View

    /** Told when a load-more starts or finishes, and whether the list has no more data. */
    fun onLoadChanged(loading: Boolean, noMoreData: Boolean) {}

    /** Resolved primary colours: background, then accent. */
    fun setPrimaryColors(vararg colors: Int) {}
}
