/*
 * Activity base that inflates its layout id through data binding, makes itself the binding's
 * lifecycle owner, installs the root as content, then hands the binding to onBindingCreated.
 */
package app.base.binding

import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import app.base2.BaseActivity
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil

abstract class BindingActivity<B : ViewDataBinding, H : BindingHost> :BaseActivity {

    constructor(@LayoutRes layoutResId: Int) : super(layoutResId)

    /**
     * Holds the binding. Should be used after [onBindingCreated]
     */
    lateinit var binding: B


    override fun setContentView(layoutResID: Int) {

        // attachToRoot is false; the content frame only supplies layout params, and the
        // setContentView call below attaches the root.
        binding = DataBindingUtil.inflate<B>(layoutInflater, layoutResID, window.decorView.findViewById<View>(android.R.id.content) as ViewGroup, false)

        binding.lifecycleOwner = this
        setContentView(binding!!.root)
        onBindingCreated(binding!!)
    }



    /**
     *
     * The binding will never be null.
     */
    abstract fun onBindingCreated(binding: B)

}
