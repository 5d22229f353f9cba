/*
 * Input filter that drops every inserted character outside the printable ASCII range excluding
 * space and keeps the rest in order. An empty insertion or null source leaves the input unchanged.
 */
package app.form

import android.text.InputFilter
import android.text.Spanned

class PrintableCharFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (end - start ?: 0 > 0) {
            source?.subSequence(start, end)?.run {
                val sb = StringBuilder()
                for (ch in this) {
                    // Char 33 through 126 spans '!' to '~', so spaces, control characters and
                    // non-ASCII characters are removed.
                    if (ch in Char(33)..Char(126)) {
                        sb.append(ch)
                    }
                }
                return sb
            }
        }
        return null
    }
}
