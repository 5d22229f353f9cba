/*
 * Fills a four-view confirmation dialog that asks whether to call the customer-service number
 * given as phone, offering a "call now" button on the right.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import androidx.appcompat.widget.AppCompatTextView
import app.helper.setGone

/**
 * Captures phone in a closure so the result matches the shared (title, content, left, right)
 * dialog-filler shape used by the other dialogs.
 */
internal fun callDialogFillerOf(
        phone: String
): (AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView) -> Unit =
        { title, content, left, right -> fillCallDialog(phone, title, content, left, right) }

private fun fillCallDialog(
        phone: String,
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
) {
    // The left view is never written, so it keeps whatever text it already had.
    setGone(title)
    content.text = "确定要拨打客服电话${phone}吗"
    right.text = "立即拨打"
}
