/*
 * Rejects a whole insertion when any inserted character is not a letter or digit.
 */
package app.form

import android.text.InputFilter
import android.text.Spanned

class AlphanumericFilter : InputFilter {
    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        // Returning null keeps the text as typed, which also happens for a null source.
        return (start until end).firstOrNull { null != source && !source[it].isLetterOrDigit() }?.let { "" }
    }
}
