// Stand-in: the obfuscated name under which BindingListAdapter extends paging's PagedListAdapter
// (d.z.k_2). H is onBindViewHolder and T is getItem; the paging itself is androidx.paging's.
package d.z

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class k_2<T, VH : RecyclerView.ViewHolder>(diffCallback: DiffUtil.ItemCallback<T>) :
    PagedListAdapter<T, VH>(diffCallback) {

    abstract fun H(holder: VH, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) = H(holder, position)

    fun T(position: Int): T? = getItem(position)
}
