/*
 * Input filter that rejects a whole insertion (returns an empty string) when any inserted
 * character is not a letter or digit, and otherwise keeps it as typed.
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
        // Only the inserted range start until end is checked, never the existing text in dest. A
        // null source also gives an empty result.
        for (i in start until end) {
            if (source?.get(i)?.isLetterOrDigit() != true) {
                return ""
            }
        }
        return null
    }
}
