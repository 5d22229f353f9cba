/*
 * Fills a four-view dialog with a prompt title, an "are you sure you want to cancel?" message and
 * two button labels.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import androidx.appcompat.widget.AppCompatTextView

/**
 * A function value with the same four-view shape as the other fillers, delegating to
 * fillCancelDialog.
 */
internal val CancelDialogFiller: (AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView) -> Unit = { title, content, left, right -> fillCancelDialog(title, content, left, right) }

internal fun fillCancelDialog(
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
) {
    title.text = "提示"
    content.text = "您确定要取消吗?"
    // The left view gets "confirm" and the right view gets "cancel", so the confirming action sits
    // on the left.
    left.text = "确认"
    right.text = "取消"
}
