/*
 * Shows a centered dialog that collects trimmed, non-empty reply text, either through a Callback
 * set by withCallback or by suspending in awaitReply until the user submits. Both paths share
 * onViewCreated, which passes the title and input views to the setup hooks and handles submission.
 * Every dismiss and cancel path runs cancelPending, so an awaitReply caller whose dialog closes
 * without a submit gets a cancellation instead of waiting forever.
 */
package app.feedback.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.base2.BaseDialogFragment
import app.helper.showFragmentToastText
import cn.shuxiangmendi.user.R
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class InputReplyDialog : BaseDialogFragment() {

    interface Callback {
        fun onBind(titleView: TextView, contentView: EditText)
        fun onSubmit(content: String, dismiss: () -> Unit)
    }

    private var callback: Callback? = null
    /**
     * Returns this so the call can be chained straight into show.
     */
    fun withCallback(callback: Callback): InputReplyDialog { this.callback = callback; return this }

    companion object {
        suspend fun awaitReply(
            manager: FragmentManager,
            tag: String = "InputReply",
            setupListener: (titleView: TextView, contentView: EditText) -> Unit
        ): String {
            // Suspends until submit resumes cont with the text, or until a close path cancels it,
            // which the caller sees as a CancellationException.
            return suspendCancellableCoroutine { cont ->
                val dlg = InputReplyDialog()
                // Both fields are set before show, so they are already there when onViewCreated
                // runs.
                dlg.setupListener = setupListener
                dlg.continuation = cont
                dlg.show(manager, tag)
            }
        }
    }

    private var setupListener: ((TextView, EditText) -> Unit)? = null
    private var continuation: CancellableContinuation<String>? = null

    //  取消时通知协程，避免泄露
    private fun cancelPending() {
        // After a submit, the dismiss that follows finds the continuation already completed, so
        // only an unanswered one is cancelled.
        continuation?.let { if (!it.isCompleted) it.cancel() }
        // Clearing it makes later dismiss or cancel calls do nothing, and stops a second submit
        // tap from resuming twice.
        continuation = null
    }
    override fun dismiss() {
        super.dismiss()
        cancelPending()
    }

    override fun dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss()
        cancelPending()
    }

    /**
     * A back press or outside touch cancels the dialog without going through the overridden
     * dismiss methods, so this path must also release the continuation.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelPending()
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 设置dialog的宽度
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        // 点击外部区域消失
        dialog?.setCanceledOnTouchOutside(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_input_reply, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 关闭按钮
        view.findViewById<TextView>(R.id.tvClose).setOnClickListener {
            dismissAllowingStateLoss()
        }
        // 提交按钮
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener {
            // 获取输入框内容
            val content =
                view.findViewById<EditText>(R.id.etContent).text.toString()
                    .trim()
            // For example, input of "   " trims to "", so the toast shows and the dialog stays
            // open with the continuation untouched.
            if (content.isEmpty()) {
                showFragmentToastText("内容不能为空")
                return@setOnClickListener
            }
            // 先回调外部处理，再回填协程结果
            callback?.onSubmit(content) { dismissAllowingStateLoss() }
            // The continuation is resumed before the dismiss call, so cancelPending sees it as
            // completed. The callback path instead hands onSubmit a dismiss function, so the
            // caller decides when the dialog closes.
            continuation?.let {
                it.resume(content)
                dismissAllowingStateLoss()
            }

        }
        // 绑定UI与交互（标题、输入框）。仅在外部调用 withCallback 时绑定
        callback?.onBind(
            view.findViewById(R.id.tvTitle),
            view.findViewById(R.id.etContent)
        )
        // 协程方式传入的初始化监听器
        setupListener?.invoke(
            view.findViewById(R.id.tvTitle),
            view.findViewById(R.id.etContent)
        )
        // 仅在创建后移除一次性引用，不影响 continuation（交由提交/取消路径负责）
        setupListener = null
    }
}
