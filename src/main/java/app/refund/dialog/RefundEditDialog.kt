/*
 * Refund amount dialog built on SingleInputDialog. The host attaches a RefundCallback; the confirm
 * button parses the input and rejects non-numbers, NaN, zero, negatives and amounts above the
 * callback's maximum. Otherwise it reports the value and closes. Both dismiss paths clear the
 * callback so the dialog stops referring to its host after closing.
 */
package app.refund.dialog

import android.os.Bundle
import android.view.View
import app.coupon.dialog.SingleInputDialog
import app.helper.showFragmentToastRes
import cn.shuxiangmendi.user.R

/**
 * SingleInputDialog 的退款实现：负责金额输入、范围校验、回调分发。
 */
class RefundEditDialog : SingleInputDialog() {

    private var callback: RefundCallback? = null

    fun getCallback(): RefundCallback? = callback

    fun setCallback(callback: RefundCallback?) {
        this.callback = callback
    }

    /**
     * 以链式方式配置回调。
     */
    fun withCallback(callback: RefundCallback): SingleInputDialog {
        this.callback = callback
        // Returns the base type, so a chain can continue only with SingleInputDialog members.
        return this
    }

    override fun dismiss() {
        super.dismiss()
        // Cleared after the base dismiss so the callback stays reachable until the dialog has
        // closed.
        callback = null
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        callback = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        leftButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        rightButton.setOnClickListener {
            val input = editEt.text.toString()
            val value = input.toDoubleOrNull()

            // An input such as "1e400" parses to Infinity, passes this check and is then rejected
            // by the maximum check whenever the maximum is finite.
            if (value == null || value.isNaN() || value <= 0.0) {
                showFragmentToastRes(this, R.string.refund_edit_input_dialog_hint_title)
                return@setOnClickListener
            }

            // 超过最大可退金额时只提示，不回调
            if (value > (callback?.getMaxAmount() ?: 0.0)) {
                showFragmentToastRes(this, R.string.refund_edit_input_dialog_exceed_hint)
                return@setOnClickListener
            }

            // The callback fires before the dialog closes, because dismissing clears it.
            callback?.onAmountConfirmed(value)
            dismissAllowingStateLoss()
        }
    }
}
