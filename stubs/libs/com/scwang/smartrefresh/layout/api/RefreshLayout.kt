// Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (not served): the type the
// listeners and default creators receive. The app calls only setPrimaryColorsId.
package com.scwang.smartrefresh.layout.api

interface RefreshLayout {
    /** Primary colours as colour resource ids: background first, then accent (text). */
    fun setPrimaryColorsId(vararg primaryColorId: Int): RefreshLayout
}
