/*
 * Drops any insertion containing a UTF-16 surrogate, which blocks characters outside the Basic
 * Multilingual Plane, such as many emoji.
 */
package app.form

import android.text.InputFilter
import android.text.Spanned

class SurrogateFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        for (i in start until end) {
            if (null != source && Character.getType(source[i]) == Character.SURROGATE.toInt()) {
                return ""
            }
        }
        // No surrogate found, so the input is kept unchanged.
        return null
    }
}
