/*
 * Sends an SMS code to the phone, then logs the user in or registers them with it. onBindViewModel
 * sets the code view model and the heading texts on the binding and sends the first code; the
 * confirm button sends another. A complete code goes to rest/user/register or rest/user/login,
 * together with the device uuid. A locked or cancelled account only gets a toast. A user without a
 * city is held in GlobalState and LoginConfirmActivity is started; its RESULT_OK also finishes
 * this page with OK. Any other user is set on the app and the page finishes with OK.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.core.AppHolder
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.finishWithOk
import app.helper.isYes
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.to
import app.location.edit.base.SmsCodeViewModel
import app.location.vm.AddressTextVM
import app.ui.binding.PasswordInputBindingImpl
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.UserModel

/**
 * SMS code sign-in (extra type "U_SIGN_IN") or registration ("U_REG_IN") for the phone in the
 * "phone" extra. A code is sent on opening; the fourth digit typed submits it.
 */
class InputCodeActivity : BaseTitleActivity<PasswordInputBindingImpl>(R.layout.activity_input_code) {

    private val codeVM by lazy { SmsCodeViewModel() }
    private val textVM by lazy { AddressTextVM() }
    /**
     * Any value other than "U_REG_IN" signs in, and a missing extra defaults to sign-in.
     */
    private val type by lazy { intent.getStringExtra("type") ?: "U_SIGN_IN" }
    private val phone by lazy { intent.getStringExtra("phone") ?: "" }
    /**
     * Request code for LoginConfirmActivity, checked in onActivityResult.
     */
    private val requestNextCode = 999

    override fun onBindViewModel(binding: PasswordInputBindingImpl) {
        // data-binding variable ids: code view model, and the two heading lines
        binding.setVariable(1, codeVM)
        binding.setVariable(3, textVM)
        textVM.streetText.value = getString(R.string.input_code_title)
        textVM.regionText.value = getString(R.string.input_code_sent, phone)
        codeVM.phoneInput.value = phone
        binding.etCode.onInputComplete = { onLogin(it) }
        binding.confirmButton.setOnClickListener { onSendCode() }
        onSendCode()
    }

    private fun onSendCode() {
        runInLifeCycleScope {
            // Loading is shown only during the request. The countdown starts only after a
            // successful send; a failed send only shows the server message.
            codeVM.showLoading()
            val result = requestZMResponse {
                ApiRepository.instance.coroutinesPostQuery(
                    "rest/smsRecord",
                    mapOf("phone" to phone, "codeType" to type)
                ).to<Any>()
            }
            codeVM.hideLoading()
            if (result.success) {
                codeVM.startCountdown()
            } else {
                showToastText(result.message)
            }
        }
    }

    private fun onLogin(code: String) {
        // Registration creates the account with the code; sign-in checks it.
        val register = type == "U_REG_IN"
        runInLifeCycleScope {
            showProgress()
            val result = requestZMResponse {
                // Both endpoints take the same query fields; only the path and the type value
                // differ.
                ApiRepository.instance.coroutinesPostQuery(
                    if (register) "rest/user/register" else "rest/user/login",
                    mapOf(
                        "code" to code,
                        "deviceNo" to AppCache.instance.uuid,
                        "phone" to phone,
                        "type" to if (register) "CODE_PHONE_REG" else "PHONE_CODE_LOGIN"
                    )
                ).to<UserModel>()
            }
            dismissProgress()
            val user = result.data
            // A success that carries no user falls through to the toast branch.
            if (result.success && user != null) {
                // Checked in order: lock, then cancellation, then a missing city; the first match
                // wins.
                when {
                    user.isLock.isYes() -> showToastText("帐号已被锁定")
                    user.isCancel.isYes() -> showToastText("帐号已被注销")
                    user.cityCode.isNullOrEmpty() -> {
                        // The user is held only in GlobalState, not set on the app;
                        // LoginConfirmActivity reads it from there and completes the login.
                        GlobalState.userLiveData.value = user
                        startActivityForResult(Intent(this, LoginConfirmActivity::class.java), requestNextCode)
                    }
                    else -> {
                        AppHolder.appContext().setUser(user)
                        finishWithOk()
                    }
                }
            } else {
                showToastText(result.message)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed confirm leaves this page open, so the user can try again.
        if (resultCode == Activity.RESULT_OK && requestCode == requestNextCode) {
            finishWithOk()
        }
    }
}
