/*
 * Holder that inflates layoutId as a binding against the parent without attaching it; subclasses
 * implement bind for a nullable, untyped item.
 */
package app.base.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil

abstract class BindingViewHolder<B : ViewDataBinding>(parent: ViewGroup, @LayoutRes layoutId: Int)
    : BindingViewHolderBase<B>(DataBindingUtil.inflate<B>(LayoutInflater.from(parent.context), layoutId, parent, false)){

    abstract fun bind(item: Any?)
}
