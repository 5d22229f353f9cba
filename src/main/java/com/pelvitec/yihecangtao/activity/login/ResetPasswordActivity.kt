/*
 * Resets the password for the phone number passed in the launching intent. The new password comes
 * from the bound view model, is hashed, and is posted as a form; the reply is shown as a toast.
 * onBindViewModel binds the layout to this activity as the click listener and to the view model.
 * onConfirm runs the request in a lifecycle-bound coroutine and turns failures other than
 * cancellation into a response, so the progress dialog is dismissed and a message appears.
 */
package com.pelvitec.yihecangtao.activity.login

import cn.shuxiangmendi.user.R
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.md5
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import cn.shuxiangmendi.user.BR
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.order.constant.AddressInputHelper
import app.location.vm.ClickListener
import app.location.vm.PasswordMatchVM
import com.pelvitec.yihecangtao.activity.databinding.ActivityResetPasswordBinding
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * 重置密码
 */
class ResetPasswordActivity : BaseTitleActivity<ActivityResetPasswordBinding>(R.layout.activity_reset_password), ClickListener {

    /**
     * Created once on first use; the same instance backs the layout and is read in onConfirm.
     */
    private val vm by lazy { PasswordMatchVM() }

    override fun onConfirm() {//重置密码
        // Without a "phone" extra, a confirm click does nothing: no progress and no request.
        val phone = intent.getStringExtra("phone") ?: return
        // Only the hash is placed in the form, never the typed text.
        val pwd = vm.password.value.md5()
        runInLifeCycleScope {
            showProgress()
            val response = try {
                val jsonStr = ApiRepository.instance.coroutinesPostForm(
                    "rest/user/resetPwd", HashMap<String, Any>().apply {
                        this["phone"] = phone
                        this["password"] = pwd
                    })

                // The JSON string is converted on the main dispatcher.
                withContext(Dispatchers.Main) {
                    object : ZMResponseConverter<Any>(jsonStr) {}.invoke(jsonStr)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown, so that path skips the dismissal and toast below.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // Other errors become a response with code 110 and a message chosen by exception
                // type; for example, a SocketTimeoutException yields "网络连接超时".
                ZMResponse<Any>(
                    when (e) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> e.message ?: "No Message Error"
                    }, 110, null
                )
            }

            dismissProgress()

            showToastText(response.message)

            // Only a successful reply closes the screen with an OK result; otherwise the user
            // stays and can retry.
            if (response.success) finishWithOk()
        }
    }

    override fun onBindViewModel(binding: ActivityResetPasswordBinding) {
        binding.setVariable(BR.view, this)
        binding.setVariable(BR.viewModel, vm)
        // Both password fields get the same input filters.
        binding.passwordEt.filters = AddressInputHelper.getInputFilters()
        binding.rePasswordEt.filters = AddressInputHelper.getInputFilters()
    }
}
