/*
 * Builds spanned text through SpannableBuilder. The first overload styles only newString and
 * appends it after the unstyled originText. The second styles originText itself. A null originText
 * becomes empty.
 */
package app.helper

import android.text.SpannableStringBuilder

fun buildSpannable(
    originText: CharSequence?,
    newString: String,
    block: (SpannableBuilder) -> SpannableBuilder
): SpannableStringBuilder {
    return SpannableStringBuilder(originText ?: "")
        .append(block.invoke(SpannableBuilder(newString)).text)
}

fun buildSpannable(
    originText: CharSequence?,
    block: (SpannableBuilder) -> SpannableBuilder
): SpannableStringBuilder {
    return SpannableStringBuilder()
        .append(block.invoke(SpannableBuilder(originText ?: "")).text)
}
