/*
 * Paged adapter that hands each position's item to its holder's bind; getItem gives null for
 * unloaded placeholders, so bind must accept null.
 */
package app.base.binding

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil

abstract class BindingListAdapter<M, B : ViewDataBinding, VH: BindingViewHolder<B>>(ctx: Context, diffCallback: DiffUtil.ItemCallback<M>):  PagedListAdapter<M, VH>(diffCallback){

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(getItem(position))
    }
}
