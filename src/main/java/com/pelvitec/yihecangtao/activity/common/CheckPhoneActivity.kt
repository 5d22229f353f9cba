/*
 * Verifies a phone number by SMS code before a credit password is set or reset. The launcher
 * passes a type extra through start, and that type picks the title and the codeType sent to the
 * server. The bound layout calls onFailure to request a code, which starts the view model's
 * countdown when the request succeeds. It calls onSuccess to verify the entered code, which then
 * opens EditPasswordActivity with request code 999. When that screen returns RESULT_OK for the
 * same request code, this activity finishes with OK as well.
 */
package com.pelvitec.yihecangtao.activity.common

import android.app.Activity
import android.content.Intent
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.location.edit.AddressCallback
import app.location.edit.base.SmsCodeViewModel
import cn.shuxiangmendi.user.R
import app.ui.binding.ActivityForgetPayPwdCodeBinding
import cn.shuxiangmendi.user.BR
import com.pelvitec.yihecangtao.activity.payment.EditPasswordActivity
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class CheckPhoneActivity : BaseTitleActivity<ActivityForgetPayPwdCodeBinding>(R.layout.activity_forget_pay_pwd_code),
    AddressCallback {

    /**
     * Built on first access and shared by the binding and both callbacks.
     */
    private val viewModelLazy = lazy { SmsCodeViewModel() }
    private val codeViewModel by viewModelLazy

    /**
     * Read from the launching intent on first use; a missing extra becomes an empty string, which
     * matches neither type constant.
     */
    private val typeLazy = lazy { intent.getStringExtra("type") ?: "" }
    private val type by typeLazy

    /**
     * Passed to EditPasswordActivity and matched again in onActivityResult, so both uses depend on
     * this one field.
     */
    private val requestCode = 999

    override fun onSuccess() {
        // If either input is still null, the callback returns without sending a request or showing
        // a message.
        val code = codeViewModel.codeInput.value ?: return
        val phone = codeViewModel.phoneInput.value ?: return
        // RESET_PWD and SET_PWD map to the same server code type; any other type sends an empty
        // codeType.
        val codeType = when (type) {
            RESET_PWD_TYPE,
            SET_PWD_TYPE,
            -> "U_RESET_CREDIT_PWD"
            else
            -> ""
        }

        runInLifeCycleScope {
            showProgress()
            val response: ZMResponse<Any> = try {
                val body: ResponseBody = ApiRepository.coroutinesPostQuery(
                    "rest/smsRecord/verify",
                    mapOf(
                        Pair("code", code),
                        Pair("phone", phone),
                        Pair("codeType", codeType)
                    )
                )
                // The response body is converted on the IO dispatcher, off the main thread.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the lifecycle scope can stop. Every other failure
                // becomes a local ZMResponse with code 110, whose message is shown as a toast
                // below.
                if (e is CancellationException) throw e
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            // The catch rethrows only a cancellation, so progress is dismissed on every other path.
            dismissProgress()
            if (response.success) {
                // Forwards the code and phone with the step name FirstStep, and the result comes
                // back to onActivityResult under requestCode.
                EditPasswordActivity.start(this, "FirstStep", "", codeViewModel.codeInput.value ?: "",
                    codeViewModel.phoneInput.value ?: "", requestCode)
            } else {
                showToastText(response.message)
            }
        }
    }

    override fun onFailure() {
        runInLifeCycleScope {
            // This request shows the view model's loading state rather than the activity's
            // progress dialog.
            codeViewModel.showLoading()
            val codeType = if (type == RESET_PWD_TYPE || type == SET_PWD_TYPE) {
                "U_RESET_CREDIT_PWD"
            } else {
                ""
            }
            val phone = codeViewModel.phoneInput.value ?: ""
            val response: ZMResponse<Any> = try {
                val body: ResponseBody = ApiRepository.coroutinesPostQuery(
                    "rest/smsRecord",
                    mapOf(
                        Pair("phone", phone),
                        Pair("codeType", codeType)
                    )
                )
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            // Reached after a response and after any non-cancellation failure, so loading is
            // hidden in both cases.
            codeViewModel.hideLoading()
            if (response.success) {
                // The countdown starts only when the server accepted the send request; on failure
                // the toast explains why.
                codeViewModel.startCountdown()
            } else {
                showToastText(response.message)
            }
        }
    }

    override fun onBindingReady(binding: ActivityForgetPayPwdCodeBinding) {
        // Types other than the two constants keep the base class's title.
        when (type) {
            RESET_PWD_TYPE -> setTitle(R.string.input_password_forget_password)
            SET_PWD_TYPE -> setTitle(R.string.credit_set_credit_pwd)
        }
        // Exposes the view model and this activity to the layout as binding variables.
        binding.setVariable(BR.viewModel, codeViewModel)
        binding.setVariable(BR.view, this)
    }

    companion object {
        const val RESET_PWD_TYPE = "RESET_PWD"
        const val SET_PWD_TYPE = "SET_PWD"

        fun start(context: Activity, requestCode: Int, type: String) {
            with(context) {
                // The caller receives the result in its own onActivityResult under the requestCode
                // it passed.
                startActivityForResult(Intent(this, CheckPhoneActivity::class.java).apply {
                    putExtra("type", type)
                }, requestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // The field value 999 is compared with the incoming request code, so only a RESULT_OK
            // from the launch made with 999 finishes this screen.
            when (this.requestCode) {
                requestCode -> {
                    finishWithOk()
                }
            }
        }
    }
}
