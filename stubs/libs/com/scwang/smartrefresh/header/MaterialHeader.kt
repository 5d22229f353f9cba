// Stand-in for SmartRefreshLayout 1.x's MaterialHeader (com.scwang.smartrefresh.header, not
// served): a plain header that shows a spinner character while refreshing.
package com.scwang.smartrefresh.header

import android.content.Context
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.standin.StateLabel

class MaterialHeader(context: Context) : StateLabel(context), RefreshHeader {
    override fun onRefreshChanged(refreshing: Boolean) {
        text = if (refreshing) "◌" else ""
    }

    override fun setPrimaryColors(vararg colors: Int) = applyColors(colors)
}
