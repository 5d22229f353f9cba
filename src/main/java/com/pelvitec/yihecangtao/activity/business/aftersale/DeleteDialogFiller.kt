/*
 * Fills a four-view dialog with a prompt title, an "are you sure you want to delete this record?"
 * message and two button labels.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import androidx.appcompat.widget.AppCompatTextView

/**
 * A function value with the same four-view shape as the other fillers, delegating to
 * fillDeleteDialog.
 */
internal val DeleteDialogFiller: (AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView) -> Unit = { title, content, left, right -> fillDeleteDialog(title, content, left, right) }

internal fun fillDeleteDialog(
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
) {
    title.text = "提示"
    content.text = "您确定要删除该记录吗?"
    // The left view gets "confirm" and the right view gets "cancel", matching the button order of
    // the cancel dialog.
    left.text = "确认"
    right.text = "取消"
}
