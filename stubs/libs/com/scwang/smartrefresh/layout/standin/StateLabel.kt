// Part of the SmartRefreshLayout 1.x stand-in (not a class of the library): the plain text view
// that the stand-in headers and footers draw, one line saying what the layout is doing.
package com.scwang.smartrefresh.layout.standin

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView

open class StateLabel(context: Context) : AppCompatTextView(context) {
    init {
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setTextColor(Color.GRAY)
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, resources.displayMetrics)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height.toInt())
    }

    /** Background first, then text colour; a missing entry keeps what is there. */
    fun applyColors(colors: IntArray) {
        colors.getOrNull(0)?.let { setBackgroundColor(it) }
        colors.getOrNull(1)?.let { setTextColor(it) }
    }
}
