/*
 * Shows a full-screen, bottom-anchored dialog fragment inflated from the order-fee layout, which
 * the close button dismisses.
 */
package app.order.delivery.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.base2.BaseDialogFragment
import cn.shuxiangmendi.user.R

class OrderFeeDialog : BaseDialogFragment(), View.OnClickListener {

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is set once the dialog's window exists, so the window fills the screen instead of
        // wrapping its content.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        // setCanceledOnTouchOutside(true) also marks the dialog cancelable, and this later call
        // turns that off, so back presses and outside taps don't dismiss it.
        dialog?.setCancelable(false)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_bt -> {
                // The state-loss-tolerant dismiss avoids throwing if the click arrives after the
                // host has saved its state.
                this.dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_order_fee_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
