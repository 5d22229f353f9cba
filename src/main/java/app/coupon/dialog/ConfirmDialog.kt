/*
 * Shows a full-screen dialog with a title, body text, a confirm button and an optional close
 * button. Callers store the content with setParams before the dialog is shown, and onViewCreated
 * then copies it into the views once. Confirm runs the caller's callback and then dismisses the
 * dialog, while close only dismisses it.
 */
package app.coupon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView

import app.base2.BaseDialogFragment
import app.helper.setVisibleIf

import cn.shuxiangmendi.user.R

class ConfirmDialog : BaseDialogFragment() {

    private var titleView: AppCompatTextView? = null
    private var contentView: AppCompatTextView? = null
    private var confirmView: AppCompatTextView? = null
    private var closeButton: AppCompatImageButton? = null

    /**
     * Stays null until setParams is called. Without it, the views keep their layout text and the
     * confirm button gets no listener. It is not saved in any Bundle, so a fragment the system
     * recreates comes back with null params.
     */
    private var params: ConfirmDialogParams? = null

    /**
     * Returns this so it can be chained with show. It has to run before the view is created,
     * because params are read only in onViewCreated.
     */
    fun setParams(
        title: CharSequence,
        content: CharSequence,
        confirmTxt: CharSequence,
        cancelable: Boolean = true,
        confirm: () -> Unit
    ) : ConfirmDialog {
        params = ConfirmDialogParams(
            title = title,
            content = content,
            confirmTxt = confirmTxt,
            cancelable = cancelable,
            confirm = confirm
        )
        return this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_simple_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView = view.findViewById(R.id.hint_title)
        contentView = view.findViewById(R.id.hint_content)
        confirmView = view.findViewById(R.id.confirm_bt)
        closeButton = view.findViewById(R.id.close_bt)
        closeButton?.setOnClickListener {
            dismissAllowingStateLoss()
        }
        params?.let { p ->
            confirmView?.setOnClickListener {
                // The callback runs before the dismiss. dismissAllowingStateLoss does not throw if
                // the host's state has already been saved.
                p.confirm()
                dismissAllowingStateLoss()
            }
            titleView?.text = p.title
            contentView?.text = p.content
            confirmView?.text = p.confirmTxt
            // cancelable only controls whether the close button is visible. The dialog's own
            // cancelling is set separately in onActivityCreated, whatever this value is.
            setVisibleIf(closeButton) { p.cancelable }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        // This call comes after setCanceledOnTouchOutside(true) and clears the dialog's cancelable
        // flag, so neither the back key nor an outside tap cancels the dialog.
        dialog?.setCancelable(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
