package com.pelvitec.yihecangtao.activity.payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.helper.finishWithOk
import app.helper.md5
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.to
import cn.shuxiangmendi.user.R
import com.velviren.core.widget.PasswordInputEdt

/**
 * 设置支付密码, after CheckPhoneActivity has checked the SMS code: "FirstStep" takes the new pay
 * password, "SecondStep" (started by the first with it) takes it again and, when both agree, sets
 * it with the code (rest/credit/updatePwd). Each step finishes with OK once the password is set, so
 * CheckPhoneActivity and its caller close too.
 */
class EditPasswordActivity : BaseTitleActivity2(R.layout.activity_edit_password) {

    companion object {
        fun start(activity: Activity, step: String, password: String, code: String, phone: String, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, EditPasswordActivity::class.java)
                .putExtra("step", step).putExtra("password", password)
                .putExtra("code", code).putExtra("phone", phone), requestCode)
        }
    }

    private val step by lazy { intent.getStringExtra("step") ?: "FirstStep" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.credit_set_credit_pwd)
        findViewById<AppCompatTextView>(R.id.hint_tv).setText(
            if (step == "FirstStep") R.string.pay_pwd_first else R.string.pay_pwd_second
        )
        val input = findViewById<PasswordInputEdt>(R.id.et_code)
        input.setOnInputOverListener(object : PasswordInputEdt.OnInputOverListener {
            override fun onInputChange(str: String?) {}
            override fun onInputOver(str: String?) {
                if (step == "FirstStep") {
                    start(this@EditPasswordActivity, "SecondStep", str ?: "", intent.getStringExtra("code") ?: "",
                        intent.getStringExtra("phone") ?: "", 999)
                    input.setText("")
                } else if (str != intent.getStringExtra("password")) {
                    showToastText(getString(R.string.pay_pwd_not_same))
                    input.setText("")
                } else {
                    updatePassword(str)
                }
            }
        })
    }

    private fun updatePassword(password: String?) {
        runInLifeCycleScope {
            showProgress()
            val response = requestZMResponse {
                ApiRepository.coroutinesPostQuery("rest/credit/updatePwd", mapOf(
                    "phone" to (intent.getStringExtra("phone") ?: ""),
                    "code" to (intent.getStringExtra("code") ?: ""),
                    "creditCode" to password.md5()
                )).to<Any>()
            }
            dismissProgress()
            if (response.success) {
                showToastText(getString(R.string.pay_pwd_done))
                finishWithOk()
            } else {
                showToastText(response.message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) finishWithOk()
    }
}
