/*
 * A quantity stepper whose number is set from outside and changed by taps. setNumber writes and
 * shows any value with no check and no callback. A tap goes through change, which drops any step
 * outside min..max and only then shows the new value and tells the listener. setRange neither
 * moves the shown number nor notifies, so a caller sets the range and the number separately.
 */
package com.pelvitec.yihecangtao.activity.business.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The cart rows' quantity picker: "-", the number, "+". setNumber shows a number as is; a tap
 * on "-" or "+" moves it within setRange(min, max) and tells the listener.
 */
class AddMinusView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    interface OnNumberChangeListener {
        fun onNumberChanged(newNum: Int)
    }

    private var min = 1
    private var max = Int.MAX_VALUE
    private var number = 0
    private var listener: OnNumberChangeListener? = null
    private val minusView = cell("-")
    private val numberView = cell("")
    private val plusView = cell("+")

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        listOf(minusView, numberView, plusView).forEach { addView(it) }
        minusView.setOnClickListener { change(number - 1) }
        plusView.setOnClickListener { change(number + 1) }
    }

    fun setNumber(num: Number) {
        // A fractional value is cut off by toInt, so 2.9 shows as 2.
        number = num.toInt()
        numberView.text = number.toString()
    }

    fun setRange(min: Number, max: Number) {
        this.min = min.toInt()
        this.max = maxOf(min.toInt(), max.toInt())
    }

    fun setOnNumberChange(listener: OnNumberChangeListener) {
        this.listener = listener
    }

    private fun change(next: Int) {
        // At the edge a tap does nothing: with min 1 and number 1, "-" gives 0, which returns
        // before the number changes or the listener hears of it.
        if (next < min || next > max) return
        setNumber(next)
        listener?.onNumberChanged(next)
    }

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        minWidth = (32 * resources.displayMetrics.density).toInt()
    }
}
