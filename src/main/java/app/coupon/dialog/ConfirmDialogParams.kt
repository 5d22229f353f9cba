/*
 * Holds the texts, close-button flag and confirm callback for ConfirmDialog.
 */
package app.coupon.dialog

class ConfirmDialogParams(
    val title: CharSequence,
    val content: CharSequence,
    val confirmTxt: CharSequence,
    val cancelable: Boolean = true,
    val confirm: () -> Unit
)
