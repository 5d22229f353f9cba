/*
 * Shows the text passed under the "info" argument in a full-width dialog pinned to the bottom of
 * the screen, with a close button and scrollable content. Window size and gravity are set in
 * onActivityCreated, once the dialog exists; the view setup in onViewCreated fills the text and
 * wires the close button.
 */
package app.goods.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.base2.BaseDialogFragment
import cn.shuxiangmendi.user.R
import android.widget.TextView

class GoodsIntroDialog : BaseDialogFragment() {

  /**
   * Read once, on first access; a missing bundle or key gives an empty string.
   */
  private val info: String by lazy {
    arguments?.getString("info") ?: ""
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)
    dialog?.apply {
      window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
      window?.setGravity(Gravity.BOTTOM)
      setCanceledOnTouchOutside(true)
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.dialog_goods_intro, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val tvContent = view.findViewById<TextView>(R.id.tvContent)
    view.findViewById<View>(R.id.ivClose).setOnClickListener {
      // Allows state loss, so a tap that arrives after the host saved its state still closes the
      // dialog instead of throwing.
      dismissAllowingStateLoss()
    }

    // Without a movement method the TextView would not scroll text taller than its laid-out
    // height.
    tvContent.movementMethod = ScrollingMovementMethod.getInstance()
    tvContent.text = info
  }
}
