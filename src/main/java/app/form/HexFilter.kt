/*
 * Accepts only the characters 0-9, x and X, and drops the entire insertion on any other character.
 */
package app.form

import android.text.InputFilter
import android.text.Spanned
import androidx.appcompat.widget.AppCompatEditText

class HexFilter(val edit: AppCompatEditText) : InputFilter {
    private val allowedChars = arrayOf("1","2","3","4","5","6","7","8","9","0","x","X")

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // Scans the whole source rather than start..end, so a paste with one bad character is
        // rejected whole.
        for (i in 0 until (source?.length ?: 0)) {
            if (!allowedChars.contains("${source?.get(i)}")){
                return ""
            }
            // x/X is only accepted once 17 characters have been entered
            if (edit.text.toString().length < 17) {
                if ("x" == source?.get(i).toString()){
                    return ""
                }
                if ("X" == source?.get(i).toString()){
                    return ""
                }
            }
        }
        return null
    }

}
