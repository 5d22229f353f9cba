/*
 * Data binding adapters that let layout attributes set a view's background, visibility, selection,
 * end drawable, input filter, key listener, password masking and Glide image loading. Each one is
 * a static extension function that generated binding code calls with the view as receiver.
 */
package app.form

import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import image.rounded.PartialRoundTransformation
import com.bumptech.glide.Glide

object ViewBindingAdapters {
    @BindingAdapter("backgroundSrc")
    @JvmStatic
    fun View.setBackground(@DrawableRes resId: Int) {
        setBackgroundResource(resId)
    }

    @BindingAdapter("display")
    @JvmStatic
    fun View.setDisplay(display: Boolean) {
        // False makes the view INVISIBLE, which keeps its layout space, unlike "visible" below,
        // which uses GONE.
        visibility = if (display) View.VISIBLE else View.INVISIBLE
    }

    @BindingAdapter("endSrc")
    @JvmStatic
    fun AppCompatTextView.setEndDrawable(@DrawableRes resId: Int) {
        // The drawable goes in the right slot, and the left, top and bottom drawables are cleared.
        setCompoundDrawablesWithIntrinsicBounds(
            null,
            null,
            ContextCompat.getDrawable(context, resId),
            null
        )
    }

    @BindingAdapter("inputFilter")
    @JvmStatic
    fun AppCompatEditText.setInputFilter(filter: InputFilter) {
        // Replaces all existing filters, including any set from XML, with this single one.
        filters = arrayOf(filter)
    }

    @BindingAdapter("imageUrl", "placeHolder", "radius")
    @JvmStatic
    fun AppCompatImageView.loadImage(imageUrl: String?, @DrawableRes placeHolder: Int, radius: Int) {
        // A null or empty URL shows the placeholder at once. The Glide request below still runs
        // and uses the same resource as its placeholder and error image.
        if (imageUrl.isNullOrEmpty()) {
            setImageResource(placeHolder)
        }
        if (radius == 0) {
            Glide.with(this).load(imageUrl).placeholder(placeHolder).error(placeHolder).into(this)
        } else {
            Glide.with(this).load(imageUrl).placeholder(placeHolder).error(placeHolder).transform(
                PartialRoundTransformation(context, radius.toFloat())
            ).into(this)
        }
    }

    @BindingAdapter("keyListener")
    @JvmStatic
    fun AppCompatEditText.setKeyListener(listener: View.OnKeyListener) {
        // Replaces any key listener already set on the view.
        setOnKeyListener(listener)
    }

    @BindingAdapter("passwordVisible")
    @JvmStatic
    fun AppCompatEditText.setPasswordVisible(visible: Boolean) {
        // Changing inputType can reset the typeface, for example to monospace for the password
        // variation, so the typeface is saved here and restored afterwards.
        val typeface = this.typeface
        if (visible) {
            this.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            this.inputType = (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
        }
        this.typeface = typeface
    }

    @BindingAdapter("selected")
    @JvmStatic
    fun View.setSelected(selected: Boolean) {
        isSelected = selected
    }

    @BindingAdapter("visible")
    @JvmStatic
    fun View.setVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }
}
