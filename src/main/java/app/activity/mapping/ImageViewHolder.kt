/*
 * Holds an image row's picture and delete button, each found by id on first access; it has no bind
 * logic, so callers fill both views.
 */
package app.activity.mapping

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R

class ImageViewHolder(view:View):RecyclerView.ViewHolder(view){
    val imageView by lazy { itemView.findViewById<AppCompatImageView>(R.id.img) }
    val deleteButton by lazy { itemView.findViewById<AppCompatImageView>(R.id.delete_bt) }
}
