/*
 * Sets up a four-view dialog as a call-the-platform prompt: it hides the title and puts the given
 * phone number on the content's second line.
 */
package com.pelvitec.yihecangtao.activity.business.home

import androidx.appcompat.widget.AppCompatTextView
import app.helper.setGone

class DaySpecialDialogConfigurator(
    private val phone: String
) : (AppCompatTextView, AppCompatTextView, AppCompatTextView, AppCompatTextView) -> Unit {
    /**
     * The left view is not changed, and the right view becomes the call-now button label.
     */
    override fun invoke(
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
    ) {
        title.setGone()
        content.text = "如果您有疑问可以拨打平台电话\n$phone"
        right.text = "立即拨打"
    }
}
