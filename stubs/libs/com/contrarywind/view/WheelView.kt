// Stand-in for Android-PickerView's WheelView (com.contrarywind.view.WheelView), a picker (a
// host's part): a plain view that draws the current item with its neighbours. A tap on the lower
// half selects the next item, on the upper half the previous one (not past the ends unless
// cyclic), and tells the listener. setCurrentItem does not tell it; setAdapter keeps the current
// index, brought into the new adapter's range.
package com.contrarywind.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

class WheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var adapter: WheelAdapter<*>? = null
    private var cyclic = false
    private var listener: OnItemSelectedListener? = null
    private var current = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }

    val currentItem: Int get() = current

    fun setCyclic(cyclic: Boolean) {
        this.cyclic = cyclic
    }

    fun setAdapter(adapter: WheelAdapter<*>?) {
        this.adapter = adapter
        val count = adapter?.getItemsCount() ?: 0
        if (count > 0) current = current.coerceIn(0, count - 1)
        invalidate()
    }

    fun setCurrentItem(index: Int) {
        current = index
        invalidate()
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    private fun step(delta: Int) {
        val count = adapter?.getItemsCount() ?: return
        if (count <= 0) return
        val next = if (cyclic) Math.floorMod(current + delta, count) else (current + delta).coerceIn(0, count - 1)
        if (next == current) return
        current = next
        invalidate()
        listener?.onItemSelected(current)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_UP) step(if (event.y > height / 2f) 1 else -1)
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val ad = adapter ?: return
        val line = paint.textSize * 2
        for (offset in -2..2) {
            val item = ad.getItem(current + offset) ?: continue
            paint.color = if (offset == 0) Color.BLACK else Color.LTGRAY
            canvas.drawText(item.toString(), width / 2f, height / 2f + offset * line + paint.textSize / 3, paint)
        }
    }
}
