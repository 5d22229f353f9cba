package app.base.binding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.base2.BaseFragment
import d.b.c0
import d.m.l_2

abstract class BindingFragment<B : ViewDataBinding, H : BindingHost>(@c0 val layoutId: Int) : BaseFragment(layoutId) {

    /**
     * Holds the binding. Should be used after [onBindingCreated]
     */
    lateinit var binding: B

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflates with the fragment's own inflater, not the one passed in
        binding = l_2.j<B>(layoutInflater, layoutId, container, false)

        binding!!.l1(this)
        // Called before the view is returned, so it runs before onViewCreated.
        onBindingCreated(binding!!)

        return binding!!.a()
    }



    /**
     *
     * The binding will never be null.
     */
    abstract fun onBindingCreated(binding: B)

}
