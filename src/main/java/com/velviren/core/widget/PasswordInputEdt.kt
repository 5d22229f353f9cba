package com.velviren.core.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The SMS code field of activity_input_code (et_code): digits only, at most [length] of them.
 * [onInputComplete] runs each time the last digit is typed.
 */
class PasswordInputEdt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    val length = 4

    var onInputComplete: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(length))
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // onTextChanged already runs inside the super constructor, before onInputComplete is set.
        if (text != null && text.length == length && lengthAfter > lengthBefore) {
            onInputComplete?.invoke(text.toString())
        }
    }
}
