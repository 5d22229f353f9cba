/*
 * Holds a quantity between min and max and shows it between a "-" and a "+" cell. Every change,
 * whether from a tap, from init or from setRange, goes through the private setter of number, which
 * clamps the value, redraws the text and disables the button that would leave the range.
 */
package com.pelvitec.yihecangtao.activity.business.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Quantity picker: "-", the number, "+". The number stays within setRange(min, max) and starts
 * at min.
 */
class AddMinusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var min = 1
    private var max = Int.MAX_VALUE
    private val minusView = cell("-")
    private val numberView = cell("")
    private val plusView = cell("+")

    /**
     * The initializer sets the backing field without running the setter, so init has to assign the
     * value again to draw the text and the button states.
     */
    var number: Int = min
        private set(value) {
            field = value.coerceIn(min, max)
            numberView.text = field.toString()
            minusView.isEnabled = field > min
            plusView.isEnabled = field < max
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        listOf(minusView, numberView, plusView).forEach { addView(it) }
        minusView.setOnClickListener { number -= 1 }
        plusView.setOnClickListener { number += 1 }
        number = min
    }

    fun setRange(min: Int, max: Int) {
        this.min = min
        // An inverted range collapses to min, because coerceIn throws when max is below min:
        // setRange(5, 3) gives 5..5 with both buttons disabled.
        this.max = maxOf(min, max)
        number = min
    }

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        minWidth = (32 * resources.displayMetrics.density).toInt()
    }
}
