/*
 * Shows a full-width dialog anchored to the bottom of the screen where the user picks platform
 * feedback or goods feedback. Each choice starts the matching activity from the host activity and
 * then closes the dialog, while cancel only closes it. The window size, position and outside-touch
 * rule are set in onActivityCreated, once the dialog window exists.
 */
package app.feedback.dialog

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base2.BaseDialogFragment
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.my.GoodsFeedBackActivity
import com.pelvitec.yihecangtao.activity.business.my.PlatformFeedBackActivity

class FeedBackTypeDialog : BaseDialogFragment() {

    /**
     * Runs after the dialog and its window are created, so the setLayout and setGravity calls
     * below have a window to act on.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置dialog的宽度
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // 设置dialog的位置在底部
        dialog?.window?.setGravity(Gravity.BOTTOM)
        // 点击外部区域消失
        dialog?.setCanceledOnTouchOutside(true)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_feed_back_type, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tvPlatform).setOnClickListener {
            // If the fragment is no longer attached, activity is null and no screen is started,
            // but the dialog is still dismissed.
            activity?.let {
                startActivity(Intent(it, PlatformFeedBackActivity::class.java))
            }
            // Uses the state-loss variant so closing does not throw when the host state is already
            // saved, such as after the new activity starts.
            dismissAllowingStateLoss()
        }
        view.findViewById<TextView>(R.id.tvGoods).setOnClickListener {
            activity?.let {
                startActivity(Intent(it, GoodsFeedBackActivity::class.java))
            }
            dismissAllowingStateLoss()
        }
    }
}
