/*
 * Lists logistics tracking entries in a RecyclerView; LogisticViewHolder fills each row, and the
 * adapter then shapes the timeline around it by position.
 */
package app.order.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.helper.setVisibleIf
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.LogisticModel

class LogisticAdapter(val logistics: List<LogisticModel>) :
    RecyclerView.Adapter<LogisticViewHolder>() {
    override fun onBindViewHolder(holder: LogisticViewHolder, position: Int) {
        // After binding, the top gap is hidden only on the first row and the bottom gap only on
        // the last. Both branches are needed because recycled rows keep their old visibility.
        holder.bind(logistics[position])
        // 这里可以根据position的值来设置不同的样式  
        if (position == 0) {
            holder.topGapView.setVisibleIf { false }
        } else {
            holder.topGapView.setVisibleIf { true }
        }

        if (position == itemCount - 1) {
            holder.bottomGapView.setVisibleIf { false }
        } else {
            holder.bottomGapView.setVisibleIf { true }
        }
        // For 3 entries, rows 0 and 2 get the arrow icon and row 1 gets the dot; a single entry
        // gets the arrow.
        holder.iconView.setImageResource(if (position == 0 || position == itemCount - 1) R.mipmap.logistic_arrow else R.mipmap.logistic_dot)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogisticViewHolder {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_logistic, parent, false).let {
                LogisticViewHolder(it)
            }
    }

    override fun getItemCount(): Int = logistics.size
}
