/*
 * Full-screen dialog for entering a payment password. When the PasswordInputEdt reports the input
 * is complete, the text goes to the callback, and the dialog stays open. The close button
 * dismisses the dialog and reports onCancel. The forget link opens CheckPhoneActivity with request
 * code 999 and RESET_PWD. Set the callback, for example through withCallback, before any input or
 * click, or those events are dropped.
 */
package app.pay.password

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.common.CheckPhoneActivity
import com.velviren.core.widget.PasswordInputEdt
import app.base2.BaseDialogFragment

/**
 * 输入密码
 */
class PayPasswordDialogFragment : BaseDialogFragment(), View.OnClickListener {
	private lateinit var passwordInput: PasswordInputEdt
	/**
	 * A plain field, so a dialog recreated by the system has a null callback.
	 */
	var callback: PayPasswordCallback? = null
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		dialog?.window?.setGravity(Gravity.CENTER)
		dialog?.setCanceledOnTouchOutside(true)
		dialog?.setCancelable(false)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_pay_password, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
		view.findViewById<View>(R.id.forget_pwd).setOnClickListener(this)
		passwordInput = view.findViewById(R.id.et_code)
		passwordInput.setOnInputOverListener(object : PasswordInputEdt.OnInputOverListener {
			override fun onInputChange(str: String?) {}
			override fun onInputOver(str: String?) {
				// The dialog is passed so the callback can dismiss it. The password may be null.
				callback?.onPasswordEntered(this@PayPasswordDialogFragment, str)
			}
		})
	}
	
	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.close_bt -> {
				dismissAllowingStateLoss()
				// Dismissed before notifying, so the callback sees a dialog that is already
				// closing.
				callback?.onCancel(this)
			}
			R.id.forget_pwd -> {
				CheckPhoneActivity.start(requireActivity(), 999, "RESET_PWD")
			}
		}
	}
	
	/**
	 * Returns this for chaining, as in PayPasswordDialogFragment().withCallback(cb).
	 */
	fun withCallback(callback: PayPasswordCallback): PayPasswordDialogFragment {
		this.callback = callback
		return this
	}
	
	interface PayPasswordCallback {
		fun onPasswordEntered(fragment: PayPasswordDialogFragment, password: String?)
		fun onCancel(fragment: PayPasswordDialogFragment)
	}
}
