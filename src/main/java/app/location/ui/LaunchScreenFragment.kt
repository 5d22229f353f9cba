/*
 * Shows one drawable, given when the fragment is built, in the screen_img view of the launch
 * layout, and loads no data.
 */
package app.location.ui

import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R

internal class LaunchScreenFragment(
    @field:DrawableRes @param:DrawableRes private val imageResId: Int
) :
    BaseFragment(R.layout.fragment_launch_screen) {
    private var launchImage: AppCompatImageView? = null

    override fun initView(root: View) {
        launchImage = root.findViewById<AppCompatImageView?>(R.id.screen_img)
        // Nothing is set when the layout has no screen_img view.
        launchImage?.setImageResource(imageResId)
    }

    override fun loadData() {
    }
}
