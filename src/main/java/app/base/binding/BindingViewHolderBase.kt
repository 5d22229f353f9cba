package app.base.binding

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * itemView is whatever binding.root returns, fixed at construction.
 */
abstract class BindingViewHolderBase<B : ViewDataBinding>(binding: B) : RecyclerView.ViewHolder(binding.root)
