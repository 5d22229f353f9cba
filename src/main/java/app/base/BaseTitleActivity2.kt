/*
 * Wraps a subclass layout in a shared title-bar frame. The constructor passes the frame layout to
 * BaseActivity, and setContentView then inflates layoutRes into baseRoot. The title views are
 * found lazily, onCreate connects the title layout to viewModel and the left view to back
 * navigation, and setTitle also copies the title into tvTitle.
 */
package app.base

import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

/**
 * @Description: 基础标题栏
 */
open class BaseTitleActivity2(@LayoutRes val layoutRes: Int) :
    BaseActivity(R.layout.activity_base_title) {

    /**
     * Each lookup runs on first access and is then cached, so it must not be read before
     * setContentView.
     */
    val rootContainer by lazy { findViewById<ViewGroup>(R.id.baseRoot) }
    val titleLayout by lazy { findViewById<ViewGroup>(R.id.titleLayout) }
    private val titleView by lazy { findViewById<AppCompatTextView>(R.id.tvTitle) }
    val leftView by lazy { findViewById<AppCompatTextView>(R.id.tvLeft) }
    val rightView by lazy { findViewById<AppCompatTextView>(R.id.tvRight) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // isDarkFont is read only once here, so a subclass sets the font by overriding it.
        viewModel
            .setNavigationBarDarkFontEnabled(isDarkFont())
            .setTitleBarView(titleLayout).clearBarHide()
        leftView.setOnClickListener {
            onBackPressed()
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // With a layoutRes of 0, only the title frame is shown.
        if (layoutRes != 0) {
            // The content is attached as a child of baseRoot, after any views baseRoot already
            // holds.
            layoutInflater.inflate(layoutRes, rootContainer, true)
        }
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        titleView.text = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        titleView.text = getString(titleId)
    }

    fun setRight(
        sequence: CharSequence? = null,
        @ColorRes color: Int = R.color.color_333333,
        start: Int = 0,
        top: Int = 0,
        end: Int = 0,
        bottom: Int = 0
    ) {
        rightView.text = sequence
        // color is a resource id, resolved against this activity.
        rightView.setTextColor(ContextCompat.getColor(this, color))
        rightView.setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
    }

    fun setTitleTextColor(@ColorRes color: Int = R.color.color_333333) {
        titleView.setTextColor(ContextCompat.getColor(this, color))
    }

    open fun isStatusBarEnabled(): Boolean = true
    open fun isDarkFont(): Boolean = false
}
