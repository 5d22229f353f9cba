/*
 * Shows a full-screen login prompt. The login button opens LoginActivity and then dismisses the
 * prompt. The close button only dismisses it. The prompt also closes itself once
 * GlobalState.enabledLiveData holds true.
 */
package app.location.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base2.BaseDialogFragment
import app.ext.GlobalState
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.login.LoginActivity

/**
 * Description: 登陆提示
 */
class LoginDialogFragment : BaseDialogFragment(), View.OnClickListener {
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
		dialog?.window?.setGravity(Gravity.CENTER)
		dialog?.setCanceledOnTouchOutside(true)
		dialog?.setCancelable(false)
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_login_dialog, container, false)
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		view.findViewById<View>(R.id.login_bt).setOnClickListener(this)
		view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
		// Tied to viewLifecycleOwner, so the observer stops when the view is destroyed. If the
		// value is already true when observing starts, LiveData delivers it at once and the prompt
		// closes right away.
		GlobalState.enabledLiveData.observe(viewLifecycleOwner, { isLogin ->
			if (isLogin) {
				dismissAllowingStateLoss()
			}
		})
	}
	
	override fun onClick(v: View?) {
		// A null view or any other id matches no branch and does nothing.
		when (v?.id) {
			R.id.close_bt -> {
				dismissAllowingStateLoss()
			}
			R.id.login_bt -> {
				startActivity(Intent(requireContext(), LoginActivity::class.java))
				dismissAllowingStateLoss()
			}
		}
	}
	
}
