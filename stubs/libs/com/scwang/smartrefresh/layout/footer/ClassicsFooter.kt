// Stand-in for SmartRefreshLayout 1.x's ClassicsFooter (not served): a plain text footer.
package com.scwang.smartrefresh.layout.footer

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.standin.StateLabel

class ClassicsFooter(context: Context) : StateLabel(context), RefreshFooter {
    var drawableSize = 20f
        private set
    var spinnerStyle: SpinnerStyle? = null
        private set

    init {
        text = "上拉加载更多"
    }

    /** Size (dp) of the footer's arrow/progress drawable; the text footer only keeps it. */
    fun setDrawableSize(size: Float): ClassicsFooter = also { drawableSize = size }

    fun setSpinnerStyle(style: SpinnerStyle): ClassicsFooter = also { spinnerStyle = style }

    override fun onLoadChanged(loading: Boolean, noMoreData: Boolean) {
        text = when {
            loading -> "正在加载..."
            noMoreData -> "没有更多数据了"
            else -> "上拉加载更多"
        }
    }

    override fun setPrimaryColors(vararg colors: Int) = applyColors(colors)
}
