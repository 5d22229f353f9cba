/*
 * Supplies the fixed Chinese title, question and button labels for the dialog that confirms
 * cancelling a complaint; as a Function4, the object itself can be passed where a four-view
 * callback is expected.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import androidx.appcompat.widget.AppCompatTextView

object ConfirmDialogTextSetter :
    Function4<AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView, Unit> {

    override fun invoke(
        topText: AppCompatTextView,
        centerText: AppCompatTextView,
        leftText: AppCompatTextView,
        rightText: AppCompatTextView
    ) {
        setDialogTexts(topText, centerText, leftText, rightText)
    }

    fun setDialogTexts(
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
    ) {
        title.text = "提示"
        content.text = "确定要取消该投诉吗?"
        left.text = "取消"
        right.text = "确定"
    }
}
