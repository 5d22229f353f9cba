package app.base.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.base2.BaseFragment
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil

abstract class BindingFragment<B : ViewDataBinding, H : BindingHost>(@LayoutRes val layoutId: Int) : BaseFragment(layoutId) {

    /**
     * Holds the binding. Should be used after [onBindingCreated]
     */
    lateinit var binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates with the fragment's own inflater, not the one passed in
        binding = DataBindingUtil.inflate<B>(layoutInflater, layoutId, container, false)

        binding!!.lifecycleOwner = this
        // Called before the view is returned, so it runs before onViewCreated.
        onBindingCreated(binding!!)

        return binding!!.root
    }



    /**
     *
     * The binding will never be null.
     */
    abstract fun onBindingCreated(binding: B)

}
