/*
 * Shows a confirm dialog with a title, content and two buttons, and reports the choice through a
 * ConfirmDialogCallback, a suspended coroutine, or both. showAndAwait stores the continuation and
 * a view-setup lambda before calling show. onViewCreated then finds the four text views and passes
 * them once to the lambda and then to the callback. onClick resumes with false for the left button
 * or true for the right one, and clears callback and continuation so each fires at most once
 * before dismissal.
 */
package app.coupon.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import app.address.callback.ConfirmDialogCallback
import app.base2.BaseDialogFragment
import cn.shuxiangmendi.user.R
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 对话框
 */
class HintDialogFragment : BaseDialogFragment(), View.OnClickListener {

  companion object Factory {
    /**
     * Suspends until a button is clicked, because onClick is the only place the continuation is
     * resumed.
     */
    suspend fun create(
        fragmentManager: FragmentManager,
        tag: String = "CommonDialog",
        viewsCallback: (AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView) -> Unit
    ): Boolean {
      return HintDialogFragment().showAndAwait(fragmentManager, tag, viewsCallback)
    }
  }

  private var hintTitle: AppCompatTextView? = null
  private var hintContent: AppCompatTextView? = null
  private var leftButton: AppCompatTextView? = null
  private var rightButton: AppCompatTextView? = null

  private var callback: ConfirmDialogCallback? = null
  fun setCallback(callback: ConfirmDialogCallback):HintDialogFragment{
    this.callback = callback
    return this
  }

  /**
   * Resuming a continuation twice throws IllegalStateException, so it is nulled right after
   * resume.
   */
  private var continuation: Continuation<Boolean>? = null

  private var viewsCallback: ((
        AppCompatTextView,
        AppCompatTextView,
        AppCompatTextView,
        AppCompatTextView
    ) -> Unit)? = null

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    dialog?.window?.setGravity(Gravity.CENTER)
    dialog?.setCanceledOnTouchOutside(true)
    // This runs after setCanceledOnTouchOutside, so the dialog's cancelable flag ends up false and
    // back presses or outside taps do not cancel it.
    dialog?.setCancelable(false)
  }

  suspend fun showAndAwait(
      fragmentManager: FragmentManager,
      tag: String = "CommonDialog",
      viewsCallback: (AppCompatTextView, AppCompatTextView, AppCompatTextView,
                      AppCompatTextView) -> Unit
  ): Boolean {
    // show is called inside the suspend block, so the continuation is stored before any click can
    // arrive.
    return suspendCoroutine { cont: Continuation<Boolean> ->
      this.continuation = cont
      this.viewsCallback = viewsCallback
      show(fragmentManager, tag)
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.left_tv -> {
        callback?.onCancel()
        callback = null
        continuation?.resume(false)
        continuation = null
        dismissAllowingStateLoss()
      }
      R.id.right_tv -> {
        callback?.onConfirm()
        callback = null
        continuation?.resume(true)
        continuation = null
        dismissAllowingStateLoss()
      }
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_common_dialog, container, false)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    hintTitle = view.findViewById(R.id.hint_title)
    hintContent = view.findViewById(R.id.hint_content)
    leftButton = view.findViewById(R.id.left_tv)
    rightButton = view.findViewById(R.id.right_tv)

    leftButton?.setOnClickListener(this)
    rightButton?.setOnClickListener(this)

    // The !! operators assume the layout holds all four ids. The lambda is dropped after one call,
    // while callback is not cleared here.
    viewsCallback?.invoke(hintTitle!!, hintContent!!, leftButton!!, rightButton!!)
    viewsCallback = null

    callback?.bindTextViews(hintTitle!!, hintContent!!, leftButton!!, rightButton!!)
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }


}
