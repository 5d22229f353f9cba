/*
 * Builds styled text for TextViews. The companion functions return a SpannableString with size,
 * color and optional font, italic and bold spans over the whole value. The instance methods append
 * such strings to one SpannableStringBuilder and return this, so calls chain. build hands back
 * that same builder, so appends made after build still change the returned text.
 */
package app.form

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View

class SpanBuilder {

    companion object {

        fun newBuilder() = SpanBuilder()

        fun create() = newBuilder()

        fun createWithFont(
            value: CharSequence,
            color: Int,
            size: Int,
            font: String,
            italic: Boolean = false,
            bold: Boolean = false
        ): SpannableString {
            val spannable = SpannableString(value)
            // The true flag makes size dip rather than pixels; EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge from taking on the span.
            spannable.setSpan(AbsoluteSizeSpan(size, true), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            // font names a typeface family for TypefaceSpan.
            spannable.setSpan(TypefaceSpan(font), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (italic) {
                spannable.setSpan(StyleSpan(Typeface.ITALIC), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // When both flags are set, two StyleSpans stack and give bold italic text.
            if (bold) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        fun createStyled(
            value: CharSequence,
            color: Int,
            size: Int,
            italic: Boolean = false,
            bold: Boolean = false
        ): SpannableString {
            val spannable = SpannableString(value)
            spannable.setSpan(AbsoluteSizeSpan(size, true), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(ForegroundColorSpan(color), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (italic) {
                spannable.setSpan(StyleSpan(Typeface.ITALIC), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            if (bold) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

    }

    val text = SpannableStringBuilder()

    fun build() = text

    /**
     * Shorthand for appendStyled with italic and bold off.
     */
    fun of(value: CharSequence, color: Int, size: Int) = appendStyled(value, color, size)

    /**
     * Appends plain text with no spans of its own.
     */
    fun append(value: CharSequence): SpanBuilder {
        text.append(value)
        return this
    }

    fun appendWithFont(
        value: CharSequence,
        color: Int,
        size: Int,
        font: String,
        italic: Boolean = false,
        bold: Boolean = false
    ): SpanBuilder {
        // Each appended piece keeps its own spans, so the styles of earlier pieces do not spread
        // to later ones.
        text.append(createWithFont(value, color, size, font, italic, bold))
        return this
    }

    fun appendStyled(
        value: CharSequence,
        color: Int,
        size: Int,
        italic: Boolean = false,
        bold: Boolean = false
    ): SpanBuilder {
        text.append(createStyled(value, color, size, italic, bold))
        return this
    }

    /** appendStyled, then a line break when [nextLine]. */
    fun appendColor(value: CharSequence, color: Int, size: Int, nextLine: Boolean = false) = appendStyled(value, color, size).apply { if (nextLine) text.append("\n") }

    fun appendClickable(
        value: CharSequence,
        attr: Attribute,
        call: (View) -> Unit
    ): SpanBuilder {
        // Only attr's color and size are applied; the callback span covers the same full range as
        // the style spans.
        val spannable = createStyled(value, attr.color, attr.size)
        spannable.setSpan(CallbackSpan(call), 0, value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.append(spannable)
        return this
    }

    /**
     * Adapts a lambda to ClickableSpan; the TextView needs LinkMovementMethod set for onClick to
     * fire.
     */
    class CallbackSpan(private val call: (View) -> Unit) : ClickableSpan() {
        override fun onClick(widget: View) {
            call(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Runs after the default link styling, so the underline color becomes transparent.
            ds.underlineColor = Color.TRANSPARENT
        }
    }

}
