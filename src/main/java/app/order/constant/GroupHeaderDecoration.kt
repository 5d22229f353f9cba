/*
 * Draws section headers over a RecyclerView list of ClassifyBean items, grouping consecutive items
 * by parent id and showing the parent name. getItemOffsets reserves headerHeight of space above
 * the first item of each group, and onDraw paints the header into that space. onDrawOver paints a
 * pinned copy of the first visible item's header at the top, which the next group pushes up as it
 * arrives. Adapter positions are shifted by headerCount to index items, so items must match the
 * adapter's data.
 */
package app.order.constant

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.dipToPxInt
import com.pelvitec.yihecangtao.activity.model.ClassifyBean

class GroupHeaderDecoration(val context: Context, private var items: List<ClassifyBean>?) :
    RecyclerView.ItemDecoration() {

    /**
     * The colours live in the companion, so the colour setters change them for every instance;
     * each constructor overwrites TEXT_SIZE.
     */
    companion object {
        private var BG_COLOR = Color.parseColor("#FFFFFF")
        private var TEXT_COLOR = Color.parseColor("#333333")
        private var DIVIDER_COLOR = Color.parseColor("#FFE4E4E4")
        private var TEXT_SIZE: Int = 0
    }

    private val textPaint = Paint()
    /**
     * Reused buffer for measured text bounds, used to centre text vertically.
     */
    private val textBounds = Rect()
    private var headerHeight: Int = dipToPxInt(context, 40)
    /**
     * Number of adapter positions placed before items[0]; subtracting it turns an adapter position
     * into an index into items, and any result below 0 is skipped.
     */
    var headerCount = 0
        private set
    private val inflater: LayoutInflater

    init {
        TEXT_SIZE = dipToPxInt(context, 14)
        textPaint.setTextSize(TEXT_SIZE.toFloat())
        textPaint.setAntiAlias(true)
        textPaint.setFakeBoldText(true)
        inflater = LayoutInflater.from(context)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // viewAdapterPosition is NO_POSITION (-1) for a view being removed, which leaves position
        // negative, so no offset is set.
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewAdapterPosition - headerCount
        if (items.isNullOrEmpty()) {
            return
        }
        if (position > items!!.size - 1) {
            return
        }
        // The indexed setter calls Rect.set(left, top, right, bottom) and gives the item
        // headerHeight of top space. For example, parent ids [A, A, B] get space above indexes 0
        // and 2. After index 0, an item with a null parent id never starts a group.
        if (position > -1) {
            val classify = items!![position]
            if (position == 0) {
                outRect[0, headerHeight, 0] = 0
            } else {
                if (classify.getPId() != null && classify.getPId() != items!![position - 1].getPId()) {
                    outRect[0, headerHeight, 0] = 0
                }
            }
        }
    }

    /**
     * Uses the same group-start rule as getItemOffsets, because it paints into the space that
     * method reserved.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight

        var position: Int
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams
            position = params.viewAdapterPosition - headerCount

            if (items.isNullOrEmpty()) {
                continue
            }

            if (position > items!!.size - 1) {
                continue
            }

            if (position < 0) {
                continue
            }

            if (position > -1) {
                if (position == 0) {
                    drawGroupHeader(c, left, right, child, params, position)
                } else {
                    if (items!![position].getPId() != null && items!![position].getPId() != items!![position - 1].getPId()) {
                        drawGroupHeader(c, left, right, child, params, position)
                    }
                }
            }
        }
    }

    override fun onDrawOver(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // The cast requires a LinearLayoutManager; the first visible item decides which group
        // header is pinned.
        val layoutManager = parent.getLayoutManager()
        val linearManager = layoutManager as LinearLayoutManager
        val position = linearManager.findFirstVisibleItemPosition() - headerCount

        if (items.isNullOrEmpty()) {
            return
        }

        if (position > items!!.size - 1) {
            return
        }

        if (position < 0) {
            return
        }

        val pId = items!![position].getPId()
        val pName = items!![position].getPName()
        val view = parent.findViewHolderForAdapterPosition(position + headerCount)!!.itemView

        var flag = false
        // When the next item starts a new group and the first view's bottom has risen above
        // headerHeight, the canvas shifts up by the difference so the next header pushes this one
        // off. For example, headerHeight 120, top -50 and height 100 give a bottom of 50 and a
        // shift of -70.
        if (position + 1 < items!!.size && pId != null && pId != items!![position + 1].getPId()) {
            //屏幕中已经没有顶头的
            Log.d("StickyHeader", "onDrawOver() called with: c = [" + view.top)
            if (view.height + view.top < headerHeight) {
                c.save()
                flag = true
                c.translate(0f, (view.height + view.top - headerHeight).toFloat())
            }
        }
        textPaint.setColor(BG_COLOR)
        c.drawRect(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat(),
            (parent.right - parent.paddingRight).toFloat(),
            parent.paddingTop.toFloat() + headerHeight,
            textPaint
        )

        // A null or empty name skips the text but still draws the background and the divider.
        val textLength = if (pName == null) 0 else pName.length

        if (textLength > 0) {
            textPaint.setColor(TEXT_COLOR)
            textPaint.getTextBounds(pName, 0, textLength, textBounds)
            // The baseline is headerHeight minus (half of headerHeight minus half the text
            // height). With 120 and 40 it sits 80 below the top padding, which centres the text.
            c.drawText(
                pName!!,
                view.paddingLeft.toFloat() + dipToPxInt(context, 16),
                (parent.paddingTop + headerHeight - (headerHeight / 2 - textBounds.height() / 2)).toFloat(),
                textPaint
            )
        }

        // The divider runs along the header's bottom edge, inset 12dp from each side.
        textPaint.setColor(DIVIDER_COLOR)
        c.drawLine(
            view.paddingLeft.toFloat() + dipToPxInt(context, 12),
            parent.paddingTop.toFloat() + headerHeight - dipToPxInt(context, 1),
            (parent.right - parent.paddingRight - dipToPxInt(context, 12)).toFloat(),
            parent.paddingTop.toFloat() + headerHeight,
            textPaint
        )

        if (flag) {
            c.restore() //恢复画布到之前保存的状态
        }
    }

    /**
     * Paints one header in the headerHeight band directly above the child's top margin, with the
     * same vertical centring as the pinned header.
     */
    private fun drawGroupHeader(
        c: Canvas,
        left: Int,
        right: Int,
        child: View,
        params: RecyclerView.LayoutParams,
        position: Int
    ) {
        textPaint.setColor(BG_COLOR)
        c.drawRect(
            left.toFloat(),
            (child.top - params.topMargin).toFloat() - headerHeight,
            right.toFloat(),
            (child.top - params.topMargin).toFloat(),
            textPaint
        )

        textPaint.setColor(TEXT_COLOR)
        val textLength = items!![position].getPName()?.length ?: 0
        textPaint.getTextBounds(items!![position].getPName() ?: "", 0, textLength, textBounds)
        c.drawText(
            items!![position].getPName() ?: "",
            child.paddingLeft.toFloat() + dipToPxInt(context, 16),
            child.top.toFloat() - params.topMargin - (headerHeight / 2 - textBounds.height() / 2),
            textPaint
        )
    }

    /**
     * Builder-style setters return this; none of them requests a redraw, so a change appears on
     * the next layout or draw pass.
     */
    fun setBackgroundColor(bgColor: Int): GroupHeaderDecoration {
        BG_COLOR = bgColor
        return this
    }

    fun setTextColor(textColor: Int): GroupHeaderDecoration {
        TEXT_COLOR = textColor
        return this
    }

    /**
     * Call this whenever the adapter's data changes, because positions index straight into this
     * list.
     */
    fun setItems(items: List<ClassifyBean>?): GroupHeaderDecoration {
        this.items = items
        return this
    }

    fun setHeaderCount(headerCount: Int): GroupHeaderDecoration {
        this.headerCount = headerCount
        return this
    }

    /**
     * Unlike the colours, the text size is held in this instance's paint only.
     */
    fun setTextSize(textSize: Int): GroupHeaderDecoration {
        this.textPaint.setTextSize(textSize.toFloat())
        return this
    }

    fun setHeaderHeight(headerHeight: Int): GroupHeaderDecoration {
        this.headerHeight = headerHeight
        return this
    }
}
