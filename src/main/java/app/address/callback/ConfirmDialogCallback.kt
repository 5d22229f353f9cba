/*
 * Lets a caller fill a confirm dialog's four text views itself, then react to the cancel or
 * confirm button.
 */
package app.address.callback

import androidx.appcompat.widget.AppCompatTextView

interface ConfirmDialogCallback {
    /*
     绑定文本控件
     */
    fun bindTextViews(
        title: AppCompatTextView,
        message: AppCompatTextView,
        cancel: AppCompatTextView,
        confirm: AppCompatTextView
    )
    /*
     取消按钮回调
     */
    fun onCancel()

    /*
     确认按钮回调
     */
    fun onConfirm()
}
