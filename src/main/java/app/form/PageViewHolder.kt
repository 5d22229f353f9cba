/*
 * Plain RecyclerView holder wrapping a row view, with no bound fields.
 */
package app.form

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PageViewHolder(view: View) : RecyclerView.ViewHolder(view)
