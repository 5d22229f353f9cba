// Stand-in for SmartRefreshLayout 1.x's BallPulseFooter (not served). The app only tests a
// footer against this type; as a footer it shows dots while loading.
package com.scwang.smartrefresh.layout.footer

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.standin.StateLabel

class BallPulseFooter(context: Context) : StateLabel(context), RefreshFooter {
    override fun onLoadChanged(loading: Boolean, noMoreData: Boolean) {
        text = if (loading) "● ● ●" else ""
    }

    override fun setPrimaryColors(vararg colors: Int) = applyColors(colors)
}
