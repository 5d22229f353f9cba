/*
 * Caches an option row's text, selection circle and gap view, each looked up by id on first use;
 * callers set their content.
 */
package app.activity.mapping

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R

class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view){
    val optionText by lazy { itemView.findViewById<AppCompatTextView>(R.id.option_tv) }
    val circleImage by lazy { itemView.findViewById<AppCompatImageView>(R.id.circle) }
    /**
     * Declared as plain View, so callers see only View members even though it is looked up as a
     * text view.
     */
    val gapText: View by lazy { itemView.findViewById<AppCompatTextView>(R.id.gap) }
}
