/*
 * Caps text width, where ASCII characters cost 1 unit and all others 2, against a budget of twice
 * maxWidth. Insertions that are too long are cut to fit, or dropped when no room is left.
 */
package app.form

import android.text.InputFilter
import android.text.Spanned

class ByteLengthFilter(maxWidth: Int) : InputFilter {
    private val maxWidth: Float = (maxWidth * 2).toFloat()

    // ASCII characters count as 1, all others as 2
    private fun byteLength(str: CharSequence?): Int = str?.sumBy { if (it < 128.toChar()) 1 else 2 } ?: 0

    override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
    ): CharSequence? {

        // Units still free: the budget minus the existing text, not counting the range being
        // replaced.
        val left = maxWidth.toInt() - (byteLength(dest) - (dend - dstart))
        val count = byteLength(source)

        when {
            left<=0 -> {
                return ""
            }
            left<count-start -> {
                var w = 0
                var i = 0
                // With 3 units left and source "abcd" from 0, the loop stops at i=4 with w=4, and
                // subSequence(0, 3) keeps "abc".
                while (w <= left && i < source!!.length) {
                    w += if (source[i] < 128.toChar()) 1 else 2
                    i++
                }
                return source?.subSequence(start, i - 1)
            }
            else -> return null
        }
    }

}
