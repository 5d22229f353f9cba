/*
 * A loading dialog built on the progress layout. Because setCancelable is false, neither back nor
 * a tap outside closes it, so whoever opened it must dismiss it.
 */
package app.widget

import android.content.Context
import android.widget.TextView
import app.base2.LoadingDialog
import cn.shuxiangmendi.user.R

/**
 * The progress dialog of BaseActivity / BaseFragment: a spinner with an optional message.
 */
class ProgressLoadingDialog(context: Context, themeResId: Int) : LoadingDialog(context, themeResId) {
    init {
        setContentView(R.layout.dialog_progress_loading)
        setCancelable(false)
    }

    fun setMessage(msg: CharSequence) {
        findViewById<TextView>(R.id.tv_message).text = msg
    }

    /**
     * Sets the text the same way setMessage does, then shows the dialog.
     */
    override fun showMessage(msg: CharSequence) {
        findViewById<TextView>(R.id.tv_message).text = msg
        show()
    }
}
