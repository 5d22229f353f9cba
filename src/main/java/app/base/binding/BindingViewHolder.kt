package app.base.binding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import d.b.c0
import d.m.l_2

abstract class BindingViewHolder<B : ViewDataBinding>(parent: ViewGroup, @c0 layoutId: Int)
    : BindingViewHolderBase<B>(l_2.j<B>(LayoutInflater.from(parent.context), layoutId, parent, false)){

    /**
     * item is Any? and may be null; each subclass decides how to handle it.
     */
    abstract fun bind(item: Any?)
}
