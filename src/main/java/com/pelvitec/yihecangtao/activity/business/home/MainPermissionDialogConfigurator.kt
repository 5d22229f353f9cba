/*
 * Fills all four dialog views for a location-permission prompt: a title, a not-authorized message,
 * cancel on the left and authorize on the right.
 */
package com.pelvitec.yihecangtao.activity.business.home

import androidx.appcompat.widget.AppCompatTextView

object MainPermissionDialogConfigurator : (AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView) -> Unit {
    override fun invoke(
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
    ) {
        title.text = "提示"
        content.text = "我们需要您的位置信息，但您未授权."
        left.text = "取消"
        right.text = "去授权"
    }
}
