/*
 * A chainable wrapper around one SpannableStringBuilder. It attaches background color, foreground
 * color, click, absolute size and typeface style spans over character ranges. Each setter adds its
 * span to the same text and returns this builder, so calls can be chained. Every span uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted later at a range's edge is not covered. Ranges must
 * lie within 0..length, or setSpan throws IndexOutOfBoundsException.
 */
package app.helper

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

class SpannableBuilder(content: CharSequence) {

    /**
     * Building from a Spanned keeps the spans it already carries, and later edits do not touch the
     * caller's content.
     */
    val text = SpannableStringBuilder(content)

    /**
     * This is read on each call, so the default end arguments cover the text as it is at that
     * moment.
     */
    val length: Int
        get() = text.length

    fun setBackground(
        context: Context,
        start: Int,
        end: Int,
        @ColorRes colorRes: Int
    ): SpannableBuilder {
        text.setSpan(
            BackgroundColorSpan(ContextCompat.getColor(context, colorRes)),
            start, end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    /**
     * The span only reacts to taps if the TextView has a movement method such as
     * LinkMovementMethod.
     */
    fun setClick(start: Int = 0, end: Int = length, block: () -> Unit): SpannableBuilder {
        text.setSpan(BlockClickableSpan(block), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setTextColor(context: Context, @ColorRes colorRes: Int): SpannableBuilder {
        return setColorSpan(context, 0, length, colorRes)
    }

    fun setColorSpan(
        context: Context,
        start: Int,
        end: Int,
        @ColorRes colorRes: Int
    ): SpannableBuilder {
        text.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, colorRes)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }

    /**
     * The new builder copies the current text and spans, so spans added to the copy do not reach
     * this one.
     */
    fun copyWith() = SpannableBuilder(text)

    fun setSize(size: Int): SpannableBuilder {
        return setAbsoluteSize(0, length, size)
    }

    fun setAbsoluteSize(start: Int, end: Int, size: Int): SpannableBuilder {
        // true means the size is in dip: 14 becomes 28px at density 2.0.
        text.setSpan(AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * With no arguments, this makes the whole text bold.
     */
    fun setStyle(start: Int = 0, end: Int = length, style: Int = Typeface.BOLD): SpannableBuilder {
        text.setSpan(StyleSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Wraps a lambda as a ClickableSpan; the tapped View is ignored.
     */
    class BlockClickableSpan(private val block: () -> Unit) : ClickableSpan() {

        override fun onClick(widget: View) {
            block.invoke()
        }

        /**
         * super is not called, which skips ClickableSpan's default link color and underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            // leave the text unstyled: no link colour, no underline
        }
    }
}
