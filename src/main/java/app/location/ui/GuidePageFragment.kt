/*
 * Shows one guide image stretched to fill its view, plus an enter button that invokes onEnter,
 * visible only when showEnter is true.
 */
package app.location.ui

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R

class GuidePageFragment(
    private val imageResId: Int,
    val showEnter: Boolean,
    var onEnter: (() -> Unit)?
) :
    BaseFragment(R.layout.fragment_guide), View.OnClickListener {
    private var imageView: AppCompatImageView? = null
    private var enterButton: AppCompatTextView? = null

    override fun onClick(v: View?) {
        // Logs on every click, before the id is checked.
        Log.d("Page", "跳过引导页")
        when (v?.id) {
            R.id.tv_enter -> onEnter?.invoke()
        }
    }

    override fun initView(view: View) {
        imageView = view.findViewById(R.id.img)
        enterButton = view.findViewById(R.id.tv_enter)
        imageView?.setImageResource(imageResId)
        imageView?.scaleType = ImageView.ScaleType.FIT_XY
        enterButton?.setOnClickListener(this)
        // INVISIBLE keeps the button's layout space, so earlier pages lay out the same as the last
        // one but cannot be clicked through.
        enterButton?.visibility = if (showEnter) View.VISIBLE else View.INVISIBLE
    }

    override fun loadData() {
        // Nothing to load
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
