/*
 * Fills a title, a content view and two button text views with fixed string resources, read
 * through AppHolder.getAppContext().
 */
package app.pay.model

import androidx.appcompat.widget.AppCompatTextView
import app.core.AppHolder
import cn.shuxiangmendi.user.R

object PayPasswordTextBinder {
    fun bindTexts(
        title: AppCompatTextView,
        content: AppCompatTextView,
        left: AppCompatTextView,
        right: AppCompatTextView
    ) {
        // Nothing is stored, so a repeat call just sets the same four texts again.
        title.text = AppHolder.getAppContext().getString(R.string.hint_txt)
        content.text = AppHolder.getAppContext().getString(R.string.pay_not_set_pwd_content)
        left.text = AppHolder.getAppContext().getString(R.string.pay_not_set_pwd_change_method)
        right.text = AppHolder.getAppContext().getString(R.string.pay_not_set_pwd_config_now)
    }
}
