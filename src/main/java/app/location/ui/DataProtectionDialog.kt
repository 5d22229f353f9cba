/*
 * Shows a full-screen consent dialog whose text links open the user and privacy protocol pages,
 * and reports acceptance to a suspended caller. showAndAwait stores the coroutine continuation and
 * then shows the dialog. The right button resumes it with true, notifies the listener and
 * dismisses. Dismissing before that cancels the pending continuation, so the awaiting caller gets
 * a CancellationException rather than false.
 */
package app.location.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.address.callback.ActionListener
import app.api.AppUrls
import app.base2.BaseDialogFragment
import app.form.Attribute
import app.form.SpanBuilder
import app.helper.getColor
import app.helper.showFragmentToastRes
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.base.WebActivity
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class DataProtectionDialog : BaseDialogFragment(), View.OnClickListener {

    private var listener: ActionListener? = null
    private var contentView: AppCompatTextView? = null
    private var leftButton: AppCompatTextView? = null
    private var rightButton: AppCompatTextView? = null
    /**
     * Set by showAndAwait and cleared on dismiss, so it is resumed or cancelled at most once.
     */
    private var continuation: CancellableContinuation<Boolean>? = null

    /**
     * A continuation that is still pending is cancelled so the awaiting coroutine does not hang
     * after the dialog closes.
     */
    override fun dismiss() {
        if (continuation?.isCompleted == false) {
            continuation?.cancel()
        }
        continuation = null
        listener = null
        super.dismiss()
    }

    /**
     * Same clean-up as dismiss, for the path used after acceptance.
     */
    override fun dismissAllowingStateLoss() {
        if (continuation?.isCompleted == false) {
            continuation?.cancel()
        }
        continuation = null
        listener = null
        super.dismissAllowingStateLoss()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        // Set after setCanceledOnTouchOutside, so neither back nor an outside touch cancels the
        // dialog and only the buttons can close it.
        isCancelable = false
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_tv -> {
                // Declining only shows a toast; the dialog stays open and the caller keeps
                // waiting.
                showFragmentToastRes(R.string.protocol_disagree)
            }

            R.id.right_tv -> {
                // Resumes before dismissing, because dismiss would otherwise find the continuation
                // still pending and cancel it.
                continuation?.resume(true)
                listener?.onStart()
                dismissAllowingStateLoss()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_data_protection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        contentView = view.findViewById(R.id.content_tv)
        leftButton = view.findViewById(R.id.left_tv)
        rightButton = view.findViewById(R.id.right_tv)
        contentView?.setLinkTextColor(getColor(R.color.color_FE6B00, requireContext()))
        contentView?.movementMethod = LinkMovementMethod.getInstance()
        contentView?.text = SpanBuilder.newBuilder()
            .appendStyled(getString(R.string.data_protection_1), getColor(R.color.color_333333, requireContext()), 15)
            .appendClickable(
                value = getString(R.string.data_protection_2),
                attr = Attribute(
                    getColor(R.color.color_FE6B00, requireContext()),
                    15
                )
            ) {
                // The listener is told before the user protocol page opens over the dialog.
                listener?.onStop()
                WebActivity.startWebFromFragment(this, getString(R.string.protocol_user), AppUrls.html1Url)
            }
            .appendStyled(getString(R.string.data_protection_3), getColor(R.color.color_333333, requireContext()), 15)
            .appendClickable(
                value = getString(R.string.data_protection_4),
                attr = Attribute(
                    getColor(R.color.color_FE6B00, requireContext()),
                    15
                )
            ) {
                // Likewise for the privacy page, through a different listener callback.
                listener?.onPause()
                WebActivity.startWebFromFragment(this, getString(R.string.protocol_privacy), AppUrls.html2Url)
            }
            .appendStyled(getString(R.string.data_protection_5), getColor(R.color.color_333333, requireContext()), 15)
            .text
        leftButton?.setOnClickListener(this)
        rightButton?.setOnClickListener(this)
    }

    fun withListener(listener: ActionListener?): DataProtectionDialog {
        this.listener = listener
        return this
    }

    /**
     * Suspends until the user accepts, returning true, or the dialog is dismissed, which cancels
     * the call.
     */
    suspend fun showAndAwait(manager: FragmentManager, tag: String = "DataProtection"): Boolean {
        return suspendCancellableCoroutine { cont ->
            continuation = cont
            show(manager, tag)
        }
    }

    companion object {
        suspend fun showAndAwait(
            manager: FragmentManager,
            tag: String = "DataProtection"
        ): Boolean {
            // Builds a fresh dialog on every call, so no listener is attached on this path.
            return DataProtectionDialog().showAndAwait(manager, tag)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
