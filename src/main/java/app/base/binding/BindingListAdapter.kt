package app.base.binding

import android.content.Context
import androidx.databinding.ViewDataBinding
import d.b0.b.i_2
import d.z.k_2

abstract class BindingListAdapter<M, B : ViewDataBinding, VH: BindingViewHolder<B>>(ctx: Context, diffCallback: i_2.d_2<M>):  k_2<M, VH>(diffCallback){

    /**
     * Delegates to the holder; bind receives the item at this position.
     */
    override fun H(holder: VH, position: Int) {
        holder.bind(T(position))
    }
}
