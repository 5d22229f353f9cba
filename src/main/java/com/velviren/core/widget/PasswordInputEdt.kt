package com.velviren.core.widget

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * The SMS code field of activity_input_code (et_code), and the pay password field: digits only, at
 * most [length] of them (the layout's android:maxLength, 4 without it). [onInputComplete] and the
 * [OnInputOverListener]'s onInputOver run each time the last digit is typed.
 */
class PasswordInputEdt @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    val length = attrs?.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 4) ?: 4

    interface OnInputOverListener {
        fun onInputChange(str: String?)
        fun onInputOver(str: String?)
    }

    private var inputOverListener: OnInputOverListener? = null

    fun setOnInputOverListener(listener: OnInputOverListener) {
        inputOverListener = listener
    }

    var onInputComplete: ((String) -> Unit)? = null

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(length))
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        // onTextChanged already runs inside the super constructor, before onInputComplete is set.
        inputOverListener?.onInputChange(text?.toString())
        if (text != null && text.length == length && lengthAfter > lengthBefore) {
            onInputComplete?.invoke(text.toString())
            inputOverListener?.onInputOver(text.toString())
        }
    }
}
