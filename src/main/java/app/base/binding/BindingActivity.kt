package app.base.binding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.base2.BaseActivity
import d.b.c0
import d.m.l_2

abstract class BindingActivity<B : ViewDataBinding, H : BindingHost> :BaseActivity {

    constructor(@c0 layoutResId: Int) : super(layoutResId)

    /**
     * Holds the binding. Should be used after [onBindingCreated]
     */
    lateinit var binding: B


    override fun setContentView(layoutResID: Int) {

        binding = l_2.j<B>(layoutInflater, layoutResID, window.decorView.findViewById<View>(android.R.id.content) as ViewGroup, false)

        binding.l1(this)
        // This calls the View overload, so this override is not entered again.
        setContentView(binding!!.a())
        // Runs after the content is set, so subclasses may use the view tree.
        onBindingCreated(binding!!)
    }



    /**
     *
     * The binding will never be null.
     */
    abstract fun onBindingCreated(binding: B)

}
