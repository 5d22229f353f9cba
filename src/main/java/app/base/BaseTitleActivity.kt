/*
 * Wraps every screen in a shared title-bar layout and inflates the subclass's own layoutId into it
 * with data binding. The fixed wrapper layout is passed up the chain. When setContentView receives
 * a layout id, the override inflates that layout as titleBinding, then inflates layoutId into its
 * root as binding and calls onBindingReady, which defaults to onBindViewModel. Both bindings use
 * this activity as their lifecycle owner. The title, left and right views are resolved lazily by
 * id and are usable only after the content view is set.
 */
package app.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ui.binding.BaseTitleBinding
import cn.shuxiangmendi.user.R

abstract class BaseTitleActivity<B : ViewDataBinding>(@LayoutRes val layoutId: Int) : BaseActivity(R.layout.activity_base_binding_title) {

    val rootLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.baseRoot) }
    val titleLayout: ViewGroup by lazy { findViewById<ViewGroup>(R.id.titleLayout) }
    private val tvTitle: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvTitle) }
    val tvLeft: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvLeft) }
    val tvRight: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.tvRight) }
    /**
     * Both bindings are lateinit and are assigned only in setContentView(Int), so reading them
     * earlier throws.
     */
    lateinit var titleBinding: BaseTitleBinding
    lateinit var binding: B

    /**
     * With the defaults, the text is cleared, the colour is reset to the default and every
     * compound drawable is removed, because an id of 0 means no drawable.
     */
    fun setRight(str: CharSequence? = null, @ColorRes colorId: Int = R.color.color_333333, left: Int = 0, top: Int = 0, right: Int = 0, bottom: Int = 0) {
        tvRight.text = str
        tvRight.setTextColor(ContextCompat.getColor(this, colorId))
        tvRight.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
    }

    fun setTitleTextColor(@ColorRes colorId: Int = R.color.color_333333) {
        tvTitle.setTextColor(ContextCompat.getColor(this, colorId))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes the result of isImmersive (false unless overridden) and the title bar view to
        // viewModel.
        viewModel
            .setNavigationBarDarkFontEnabled(isImmersive())
            .setTitleBarView(titleLayout)
            .clearBarHide()
        // The left title button acts as the system back action.
        tvLeft.setOnClickListener { onBackPressed() }
    }

    override fun setContentView(layoutResID: Int) {
        val content = window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
        this.titleBinding = DataBindingUtil.inflate(layoutInflater, layoutResID, content, false)
        this.titleBinding.lifecycleOwner = this
        // This call goes to the View overload, not this Int override, so it does not recurse.
        setContentView(titleBinding.root)
        (titleBinding.root as? ViewGroup)?.apply {
            this@BaseTitleActivity.binding = DataBindingUtil.inflate(layoutInflater, layoutId, this, false)
            this@BaseTitleActivity.binding.lifecycleOwner = this@BaseTitleActivity
            this.addView(binding.root)
            onBindingReady(binding)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        tvTitle.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        // The string is resolved before it reaches the title view, which keeps the text the same
        // as with the CharSequence overload.
        tvTitle.text = getString(titleId)
    }

    open fun onBindingReady(binding: B) = onBindViewModel(binding)

    open fun onBindViewModel(binding: B) {}

    open fun isTitleBarEnabled(): Boolean = true

    override fun isImmersive(): Boolean = false

}
