// Stand-in for SmartRefreshLayout 1.x's DefaultRefreshHeaderCreator (not served).
package com.scwang.smartrefresh.layout.api

import android.content.Context

fun interface DefaultRefreshHeaderCreator {
    fun createRefreshHeader(context: Context, layout: RefreshLayout): RefreshHeader
}
