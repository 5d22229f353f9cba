/*
 * Shows an ad image with a countdown skip button and calls onSkip when the countdown reaches zero
 * or the button is pressed. initView wires the views and starts tickCountdown after layout through
 * view.post, and each tick schedules the next one second later on the image view. The shared
 * tapped flag stops the countdown and blocks any further skip once it is set.
 */
package app.location.ui

import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.api.ApiRepository
import app.base2.BaseFragment
import cn.shuxiangmendi.user.R
import com.velviren.core.base.DebugActivity

class AdFragment(
    private val adDrawable: Drawable,
    private val skipSeconds: Int = 3,
    private val canTap: () -> Boolean,
    private var onSkip: (() -> Unit)? = null
) : BaseFragment(R.layout.fragment_ad) {

    private var adImage: AppCompatImageView? = null
    private var skipButton: AppCompatTextView? = null

    private var tapped = false

    private var countdown = skipSeconds

    /**
     * With skipSeconds 3 the button reads 3, then 2, 1 and 0 a second apart, and the call made at
     * 0 invokes onSkip, about three seconds in.
     */
    private fun tickCountdown() {
        if (countdown == 0 && !tapped) {
            onSkip?.invoke()
        } else if (!tapped) {
            adImage?.postDelayed({
                countdown = countdown.dec()
                // If the fragment is hidden or tapped, the loop stops here and onSkip is not
                // called.
                if (isVisible && !tapped) {
                    skipButton?.text = getString(R.string.skip_txt, countdown.toString())
                    tickCountdown()
                }
            }, 1000)
        }
    }

    override fun initView(view: View) {
        adImage = view.findViewById(R.id.img)
        skipButton = view.findViewById(R.id.skip_bt)
        view.findViewById<View>(R.id.debug).setOnClickListener {
            DebugActivity.start(requireContext(), ApiRepository.instance.keyName)
        }
        adImage?.setImageDrawable(adDrawable)
        adImage?.setOnClickListener {
            // once canTap() returns true, the countdown stops
            if (!tapped) {
                // tapped only becomes true when canTap returns true, so a refused tap can be
                // retried.
                tapped = canTap()
            }
        }
        skipButton?.text = getString(R.string.skip_txt, skipSeconds.toString())
        skipButton?.setOnClickListener {
            if (!tapped) {
                tapped = true
                onSkip?.invoke()
            }
        }
        view.post { tickCountdown() }
    }

    override fun loadData() {
        // Nothing to load
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
