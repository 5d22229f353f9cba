/*
 * Shows a full-width dialog anchored to the bottom of the screen that displays one instruction
 * text. The close button is its only dismiss path, because onActivityCreated turns off cancelling.
 * Callers pass the text through setInstruction before showing, and onViewCreated copies it into
 * the text view.
 */
package app.coupon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView

import app.base2.BaseDialogFragment

import cn.shuxiangmendi.user.R

class CouponInstructionDialog : BaseDialogFragment(), View.OnClickListener {

    private lateinit var insTv: AppCompatTextView

    /**
     * This value is read only once, in onViewCreated. Calling setInstruction after the view exists
     * does not change the text on screen.
     */
    private var instruction: String = ""

    fun setInstruction(str: String): CouponInstructionDialog {
        instruction = str
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupon_instruction_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        insTv = view.findViewById(R.id.content)
        view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
        insTv.text = instruction
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The fragment acts as its own click listener and registers it only on close_bt. Clicks from
     * any other id fall through and do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_bt -> dismissAllowingStateLoss()
        }
    }
}
