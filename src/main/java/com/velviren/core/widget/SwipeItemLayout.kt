package com.velviren.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list row that swipes left to show its menu: the first child is the row's content, as wide as
 * the row; the other children (e.g. a delete button) sit to its right, out of sight until the
 * row is swiped open. The swiping is done by [OnSwipeItemTouchListener] on the RecyclerView.
 */
class SwipeItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {

    private val menuWidth get() = (1 until childCount).sumOf { getChildAt(it).measuredWidth }

    val isOpen get() = scrollX > 0

    fun open() = scrollTo(menuWidth, 0)

    fun close() = scrollTo(0, 0)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val content = getChildAt(0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight
        for (i in 1 until childCount) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(resolveSize(content.measuredWidth, widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = r - l
        getChildAt(0).layout(0, 0, x, b - t)
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            menu.layout(x, 0, x + menu.measuredWidth, b - t)
            x += menu.measuredWidth
        }
    }

    /**
     * Swipes the list's SwipeItemLayout rows: a horizontal drag moves the row under the finger,
     * released past half its menu it stays open; a touch elsewhere closes the open row first.
     */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private var target: SwipeItemLayout? = null
        private var opened: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var startScroll = 0
        private var dragging = false

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    dragging = false
                    target = rv.findChildViewUnder(e.x, e.y)?.let { findSwipe(it) }
                    startScroll = target?.scrollX ?: 0
                    val open = opened
                    if (open != null && open.isOpen && open !== target) {
                        open.close()
                        opened = null
                        target = null
                        return true
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = e.x - downX
                    if (target != null && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(e.y - downY)) {
                        dragging = true
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                }
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            val row = target ?: return
            when (e.actionMasked) {
                MotionEvent.ACTION_MOVE -> {
                    val x = (startScroll - (e.x - downX)).toInt().coerceIn(0, row.menuWidth)
                    row.scrollTo(x, 0)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (row.scrollX > row.menuWidth / 2) {
                        row.open()
                        opened = row
                    } else {
                        row.close()
                    }
                    dragging = false
                }
            }
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

        private fun findSwipe(view: View): SwipeItemLayout? = when (view) {
            is SwipeItemLayout -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findSwipe(view.getChildAt(it)) }
            else -> null
        }
    }
}
