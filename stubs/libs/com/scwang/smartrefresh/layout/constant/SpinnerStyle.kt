// Stand-in for SmartRefreshLayout 1.x's SpinnerStyle (not served). The app reads one instance,
// Translate, and hands it to ClassicsFooter.setSpinnerStyle; the stand-in footer only keeps it.
package com.scwang.smartrefresh.layout.constant

class SpinnerStyle private constructor(val name: String) {
    override fun toString() = name

    companion object {
        /** The footer style the app picks: the footer moves with the content. */
        @JvmField
        val Translate = SpinnerStyle("Translate")
    }
}
