/*
 * Binds one address entry into a list row, greys out and tags unavailable addresses, and sets the
 * row's top margin from its position. Views are looked up by id on first access and then reused on
 * later binds. The edit button and selection circle are public, unlike the text views. bind reads
 * adapterPosition, so it must run while the holder is bound to a position.
 */
package app.activity.mapping

import android.graphics.Color
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.dpToPxRounded
import app.helper.getColor
import app.helper.hidePhone
import app.helper.setVisibleIf
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AddressModel

class AddressViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val nameText by lazy { itemView.findViewById<AppCompatTextView>(R.id.name_tv) }
    private val phoneText by lazy { itemView.findViewById<AppCompatTextView>(R.id.phone_tv) }
    private val addressText by lazy { itemView.findViewById<AppCompatTextView>(R.id.address_tv) }
    private val tagText by lazy { itemView.findViewById<AppCompatTextView>(R.id.tag) }
    val editButton by lazy { itemView.findViewById<AppCompatImageView>(R.id.edit_bt) }
    val circleImage by lazy { itemView.findViewById<AppCompatImageView>(R.id.circle) }

    fun bind(mode: AddressModel) {
        val context = itemView.context
        // available is force-unwrapped here and below, so a null value throws
        // NullPointerException; the model must always carry it.
        val mainTextColor = getColor(
            if (mode.available!!) {
                R.color.color_333333
            } else {
                R.color.color_999999
            }, context
        )
        val subTextColor = getColor(
            if (mode.available!!) {
                R.color.color_666666
            } else {
                R.color.color_999999
            }, context
        )
        nameText.setTextColor(mainTextColor)
        phoneText.setTextColor(mainTextColor)
        addressText.setTextColor(subTextColor)
        itemView.setBackgroundColor(Color.WHITE)
        (itemView.layoutParams as RecyclerView.LayoutParams).let { lp ->
            val margin = if (adapterPosition == 0) {
                if (mode.available!!) {
                    0
                } else {
                    context.dpToPxRounded(8)
                }
            } else {
                context.dpToPxRounded(1)
            }
            lp.topMargin = margin
            // Assigning the params back makes the view request a layout, so the new margin is
            // applied.
            itemView.layoutParams = lp
        }
        // The tag shows only for unavailable addresses.
        setVisibleIf(tagText) { !mode.available!! }
        nameText.text = mode.receiver
        // The phone number is shown masked by hidePhone; a null phone leaves the text empty.
        phoneText.text = mode.contactPhone?.hidePhone()
        addressText.text = mode.addressDisplay
        // selected must be non-null here; the circle shows only when it is true.
        setVisibleIf(circleImage) { mode.selected!! }
        circleImage.isSelected = mode.selected ?: false
    }
}
