// Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (not served): a plain text header.
package com.scwang.smartrefresh.layout.header

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.standin.StateLabel

class ClassicsHeader(context: Context) : StateLabel(context), RefreshHeader {
    /** Milliseconds the "finished" text stays before the header hides. */
    var finishDuration = 500
        private set

    init {
        text = "下拉刷新"
    }

    /** Milliseconds the "finished" text stays; the app sets 0. */
    fun setFinishDuration(duration: Int): ClassicsHeader = also { finishDuration = duration }

    override fun onRefreshChanged(refreshing: Boolean) {
        text = if (refreshing) "正在刷新..." else "刷新完成"
    }

    override fun setPrimaryColors(vararg colors: Int) = applyColors(colors)
}
