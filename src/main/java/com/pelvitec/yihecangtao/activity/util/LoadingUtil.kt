/*
 * Keeps at most one loading dialog for the whole app, together with a weak reference to the
 * context that showed it. `showPD` replaces any dialog already showing. `dismissPD` hides the
 * dialog and resets the state.
 */
package com.pelvitec.yihecangtao.activity.util

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.shuxiangmendi.user.R
import app.widget.ProgressLoadingDialog
import java.lang.ref.WeakReference

object LoadingUtil {
    private var dialog: ProgressLoadingDialog? = null
    private var weakReference: WeakReference<Context>? = null

    fun dismissPD() {
        // If the context has already been collected, nothing is reset. The old dialog reference
        // then stays until the next `showPD` replaces it.
        if (weakReference?.get() != null) {
            // The stored context must be an Activity. The dialog is not dismissed here while that
            // activity is finishing.
            val isFinish = (weakReference?.get() as Activity).isFinishing
            if (!isFinish) {
                if (dialog != null && dialog!!.isShowing) {
                    dialog?.dismiss()
                }
            }
            dialog = null
            weakReference?.clear()
            weakReference = null
        }
    }

    fun showPD(context: Context, msg: CharSequence = "加载中...") {
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // The context is cast to `Activity` here and in `dismissPD`, so any other context fails at
        // runtime.
        weakReference = WeakReference(context)
        dialog = ProgressLoadingDialog(context, R.style.Theme_ProgressDialog)
        dialog!!.setMessage(msg)

        if (dialog != null) {
            if (!dialog!!.isShowing) {
                val isFinish = (context as Activity).isFinishing
                if (!isFinish) {
                    dialog!!.show()
                }
            }
        }

        if (context is AppCompatActivity) {
            // This captures the dialog created by this call, so destroying this activity dismisses
            // only its own dialog. A dialog shown later from another screen is not affected.
            val shown = dialog
            context.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    if (shown != null && shown.isShowing) {
                        shown.dismiss()
                    }
                }
            })
        }
    }
}
