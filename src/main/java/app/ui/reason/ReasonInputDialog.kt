/*
 * Shows a full-screen dialog with a text field and lets a coroutine suspend until the user submits
 * text or closes the dialog. awaitInput stores the continuation and then shows the dialog. The
 * confirm button resumes the continuation with the entered text, while any dismissal cancels it if
 * it has not already completed, so the awaiting caller gets a CancellationException. The
 * continuation is the only state shared between the suspending call and the click handling.
 */
package app.ui.reason

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.base2.BaseDialogFragment
import cn.shuxiangmendi.user.R
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 原因输入弹出框
 */
class ReasonInputDialog : BaseDialogFragment(), View.OnClickListener {

    private var hintTitleView: AppCompatTextView? = null
    private var editText: AppCompatEditText? = null
    private var sureView: AppCompatTextView? = null
    private var closeButton: AppCompatImageButton? = null

    /**
     * Set by awaitInput before the dialog is shown; it is completed by a confirm click or
     * cancelled on dismissal.
     */
    private var continuation: CancellableContinuation<String>? = null

    companion object {
        suspend fun showAndAwait(
            fragmentManager: FragmentManager,
            tag: String = "CommonDialog"
        ): String {
            // Each call creates a new dialog instance, so each await has its own continuation.
            return ReasonInputDialog().awaitInput(fragmentManager, tag)
        }
    }

    suspend fun awaitInput(fragmentManager: FragmentManager, tag: String = "CommonDialog"): String {
        return suspendCancellableCoroutine<String> { cont ->
            this@ReasonInputDialog.continuation = cont
            this@ReasonInputDialog.show(fragmentManager, tag)
        }
    }

    override fun dismiss() {
        super.dismiss()
        cancelContinuation()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        cancelContinuation()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        // This call comes after setCanceledOnTouchOutside(true) and turns cancelling off, so back
        // presses and outside touches do not close the dialog. The two buttons are the way out.
        dialog?.setCancelable(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_reason_input_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        hintTitleView = view.findViewById(R.id.hint_title)
        editText = view.findViewById(R.id.edit)
        sureView = view.findViewById(R.id.sure)
        sureView?.setOnClickListener(this)
        closeButton = view.findViewById(R.id.close_bt)
        closeButton?.setOnClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close_bt -> {
                dismissAllowingStateLoss()
            }
            R.id.sure -> {
                // A null text field yields an empty string rather than failing.
                val topping = editText?.text?.toString() ?: ""
                // Resuming must come before dismissing: dismissal cancels any uncompleted
                // continuation, so the reverse order would cancel the caller instead of delivering
                // the text.
                continuation?.resume(topping)
                dismissAllowingStateLoss()
            }
        }
    }

    private fun cancelContinuation() {
        // Cancels only a still-pending continuation; one that was already resumed is left in place
        // and not cleared.
        if (continuation?.isCompleted == false) {
            continuation?.cancel()
            continuation = null
        }
    }

}
