/*
 * Lets the user destroy their account in three steps: the agreement toggle must be selected, a
 * confirmation dialog must be accepted, and then logOff posts to AppUrls.USER_DESTROY. Only a
 * successful answer logs the user out locally, sets RESULT_OK and closes the screen. A failure
 * toasts and leaves everything in place.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import app.api.ApiRepository
import app.api.AppUrls
import app.base.BaseTitleActivity2
import app.coupon.dialog.HintDialogFragment
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.to
import cn.shuxiangmendi.user.R
import com.google.gson.JsonElement
import com.pelvitec.yihecangtao.activity.App

/**
 * 注销账号: after the notice is agreed to and confirmed, the account is destroyed on the server
 * (rest/user/destroy) and the user logged out; the result is RESULT_OK.
 */
class LogOffActivity : BaseTitleActivity2(R.layout.activity_log_off) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("注销账号")
        val agree = findViewById<TextView>(R.id.tvAgree)
        // The agreement is kept only as the view's selected state, which the submit check reads.
        agree.setOnClickListener { it.isSelected = !it.isSelected }
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            if (!agree.isSelected) {
                showToastText("请先阅读并同意注销须知")
                return@setOnClickListener
            }
            runInLifeCycleScope {
                // Suspends until the dialog is answered; only a true answer goes on to logOff.
                val isSure = HintDialogFragment.Factory.create(supportFragmentManager) { title, content, left, right ->
                    title.text = getString(R.string.hint_txt)
                    content.text = getString(R.string.log_off_confirm)
                    left.text = getString(R.string.cancel_txt)
                    right.text = getString(R.string.sure_txt)
                }
                if (isSure) logOff()
            }
        }
    }

    private fun logOff() {
        runInLifeCycleScope {
            showProgress()
            val response = requestZMResponse {
                ApiRepository.coroutinesPostQuery(AppUrls.USER_DESTROY, emptyMap()).to<JsonElement>()
            }
            dismissProgress()
            if (response.success) {
                // The local logout happens only after the server has confirmed the destroy, so a
                // failed call keeps the user logged in.
                App.app.logout()
                showToastText("账号已注销")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showToastText(response.message)
            }
        }
    }
}
