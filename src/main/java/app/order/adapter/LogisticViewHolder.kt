/*
 * Binds one logistics entry into a timeline row, rewriting its date string onto two lines and
 * coloring the description by position.
 */
package app.order.adapter

import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.helper.parseDate
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.LogisticModel

class LogisticViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val timeView by lazy { view.findViewById<AppCompatTextView>(R.id.time) }
    val contentView by lazy { view.findViewById<AppCompatTextView>(R.id.content) }
    val topGapView by lazy { view.findViewById<View>(R.id.top_gap) }
    val bottomGapView by lazy { view.findViewById<View>(R.id.bottom_gap) }
    val iconView by lazy { view.findViewById<AppCompatImageView>(R.id.icon) }
    fun bind(mode: LogisticModel) {
        try {

            // The date is parsed with the first pattern and printed as date and time on separate
            // lines; a null parse result leaves the time text empty.
            val printDate =
                mode.dateTime.parseDate("yyyy-MM-dd HH:mm:ss")?.toString("yyyy.MM.dd\nHH:mm:ss")
            timeView.gravity = Gravity.CENTER
            timeView.text = printDate
            // Only the row at adapter position 0 gets the darker text color; every other row is
            // grey.
            contentView.setTextColor(Color.parseColor(if (adapterPosition == 0) "#333333" else "#8B8B8B"))
            contentView.text = mode.describe
        } catch (e: Exception) {
        }
    }

}
