/*
 * Password login for a phone number taken from the launching intent. onLogin hashes the view
 * model's password with md5 and posts it, with the device uuid, to the login endpoint in a
 * lifecycle-scoped coroutine. The response is converted on the IO dispatcher, and any
 * non-cancellation failure becomes a failed ZMResponse with a readable message. A returned user is
 * checked for lock and cancellation flags. Users without a city code go to LoginConfirmActivity,
 * while others are stored before finishWithOk is called.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import androidx.lifecycle.ViewModelProvider
import app.core.AppHolder
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.isYes
import app.helper.md5
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.location.vm.PasswordVM
import app.location.vm.LifecycleCallbacks
import app.order.constant.AddressInputHelper
import app.ui.binding.ActivityInputPasswordBinding
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class InputPasswordActivity :
    BaseTitleActivity<ActivityInputPasswordBinding>(R.layout.activity_input_password),
    LifecycleCallbacks {

    /**
     * Shared by the code-login and confirm-city flows, so an OK result from either one makes
     * onActivityResult call finishWithOk.
     */
    private val requestNextCode = 999

    /**
     * onActivityResult never checks this code, so results from the forgotten-password flow leave
     * this screen open.
     */
    private val requestForget = 998

    /**
     * Lock is checked before cancellation, so a user with both flags sees only the lock message,
     * and neither branch stores the user.
     */
    private fun doOnInfoGet(userModel: UserModel) {
        when {
            userModel.isLock.isYes() -> showToastText("帐号已被锁定")
            userModel.isCancel.isYes() -> showToastText("帐号已被注销")
            else -> {
                val province = userModel.cityCode
                // Null and empty city codes are treated alike. The user is handed over through
                // GlobalState rather than through the intent.
                if (province.isNullOrEmpty()) {
                    GlobalState.instance.userLiveData.value = userModel
                    startActivityForResult(
                        Intent(
                            this,
                            LoginConfirmActivity::class.java
                        ), requestNextCode
                    )
                } else {
                    AppHolder.appContext.setUser(userModel)
                    finishWithOk()
                }
            }
        }
    }

    override fun onLogin() {
        val password = vm.password.value
        val md5Password = password.md5()
        // Without a phone extra, the method returns before any progress dialog or request.
        val phoneS = intent.getStringExtra("phone") ?: return
        this@InputPasswordActivity.runInLifeCycleScope {
            showProgress()
            val result = try {
                val response = ApiRepository.coroutinesPostQuery(
                    "rest/user/login",
                    mapOf(
                        Pair("password", md5Password),
                        Pair("deviceNo", AppCache.instance.uuid),
                        Pair("phone", phoneS),
                        Pair("type", "PHONE_PASSWORD_LOGIN")
                    )
                )
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<UserModel>(response) {}.invoke(response)
                }
            } catch (e: Throwable) {
                // Rethrown so that cancelling the lifecycle scope still propagates instead of
                // being turned into an error response.
                if (e is CancellationException) throw e
                e.printStackTrace()
                val msg = when (e) {
                    is HttpException,
                    is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                // Wraps the message with code 110 and no data, so the shared check below shows it
                // as a toast.
                ZMResponse<UserModel>(msg, 110, null)
            }
            // Reached after both success and handled failure, so the progress dialog is dismissed
            // in either case.
            dismissProgress()
            val data = result.data
            if (result.success && data != null)
                doOnInfoGet(data)
            else
                showToastText(result.message)
        }
    }

    override fun onBindViewModel(binding: ActivityInputPasswordBinding) {
        // vm is lateinit and first assigned here, so it must not be read before binding.
        vm = ViewModelProvider(this).get(PasswordVM::class.java)
        // data-binding variable ids
        binding.setVariable(3, vm)
        binding.setVariable(2, this)

        //给输入框设置 InputFilter
        binding.inputEdit.filters = AddressInputHelper.getInputFilters()
        // Plain assignment replaces all existing paint flags, leaving only underline set.
        binding.titleView.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    }

    override fun onCodeLogin() {
        startActivityForResult(
            Intent(this, InputCodeActivity::class.java)
                .putExtra("type", "U_SIGN_IN")
                .putExtra("phone", intent.getStringExtra("phone")),
            requestNextCode
        )
    }

    override fun onForgetPassword() {
        startActivityForResult(
            Intent(this, BindPhoneActivity::class.java)
                .putExtra("type", "forget"),
            requestForget
        )
    }

    lateinit var vm: PasswordVM
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == requestNextCode) {
            finishWithOk()
        }
    }
}
