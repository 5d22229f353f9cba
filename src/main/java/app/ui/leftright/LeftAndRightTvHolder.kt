/*
 * Pairs a row view with its fill function; render looks up both text views by id and reapplies
 * config, which may be replaced first.
 */
package app.ui.leftright

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R

data class LeftAndRightTvHolder(
    var config: (AppCompatTextView, AppCompatTextView) -> Unit,
    val view: View
) {
    fun render() {
        val leftTextView: AppCompatTextView = view.findViewById(R.id.left_tv)
        val rightTextView: AppCompatTextView = view.findViewById(R.id.right_tv)
        config.invoke(leftTextView, rightTextView)
    }
}
