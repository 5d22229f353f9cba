/*
 * Collects a phone number and an SMS code, then, depending on the "type" extra, either binds the
 * phone to the current user, checks a password-reset code and opens the reset screen, or registers
 * an account with the WeChat identity passed in. onBindViewModel sets the screen texts and feeds
 * the typed phone, stripped of spaces, into codeVM.phoneInput. onSendCode and onConfirm read
 * codeVM and run their network chains in runInLifeCycleScope. onActivityResult closes this screen
 * once a follow-up screen returns OK. Thrown request errors are caught and turned into a
 * ZMResponse carrying a readable message, code 110 and null data, so each caller handles them on
 * its normal failure path.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.TextView
import cn.shuxiangmendi.user.R
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import app.core.AppHolder
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.location.edit.base.SmsCodeViewModel
import app.location.vm.ShopEventListener
import app.location.vm.ShopTextVM
import com.pelvitec.yihecangtao.activity.databinding.ActivityBindPhoneBinding
import app.ext.AppCache
import app.ext.GlobalState
import com.pelvitec.yihecangtao.activity.model.ExistModel
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.zm.share.model.WxInfo
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.isYes
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.toJsonRequestBody
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Binds itself, vm and codeVM into the layout as data-binding variables; onConfirm and onSendCode
 * are the overridden callbacks that the layout's actions reach through this activity.
 */
class BindPhoneActivity : BaseTitleActivity<ActivityBindPhoneBinding>(R.layout.activity_bind_phone), ShopEventListener {
    /**
     * Shared state between the phone TextWatcher, onSendCode and onConfirm: phone and code input,
     * loading flag and resend countdown.
     */
    private val codeVM: SmsCodeViewModel by lazy { SmsCodeViewModel() }
    private val vm: ShopTextVM by lazy { ShopTextVM() }
    /**
     * A single request code for both ResetPasswordActivity and LoginConfirmActivity, so
     * onActivityResult treats an OK result from either one the same way.
     */
    private val requestNextCode = 999
    /**
     * Parsed lazily from the "WxInfo" JSON extra and read only in the register branch of
     * onConfirm, so the bind and forget modes never parse it.
     */
    private val wxInfo: WxInfo by lazy {
        Gson().fromJson(intent.getStringExtra("WxInfo"), WxInfo::class.java)
    }

    override fun onBindViewModel(binding: ActivityBindPhoneBinding) {
        binding.setVariable(2, this)
        binding.setVariable(3, vm)
        binding.setVariable(1, codeVM)
        // The "register" value and a missing extra both fall into the else branch and get the
        // bind/login texts; only "modify" and "forget" get their own texts.
        when (intent.getStringExtra(TYPE_EXTRA)) {
            TYPE_MODIFY -> {
                vm.primaryText.value = getString(R.string.bind_phone_title)
                vm.secondaryText.value = getString(R.string.finish_txt)
            }
            TYPE_FORGET -> {
                binding.phoneEt.setHint(getString(R.string.forget_password_phone_hint))
                vm.primaryText.value = getString(R.string.forget_password_retrieve_password)
                vm.secondaryText.value = getString(R.string.next_step_txt)
            }
            else -> {
                vm.primaryText.value = getString(R.string.bind_phone_title)
                vm.secondaryText.value = getString(R.string.bind_phone_login)
            }
        }
        // Rewrites the phone field into 3-4-rest groups separated by spaces. Each setText
        // re-enters afterTextChanged, and the format != content check ends that loop once the text
        // is already formatted.
        binding.phoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                val content = editable.toString()
                // Lengths 1 to 3 are left as typed. Example: "1381" (length 4) becomes "138 1";
                // the re-entry sees "138 1", produces the same string and stops.
                if (content.length in 4..8) {
                    val sub = content.replace(" ", "")
                    // Relies on at least 3 digits after the spaces are removed. For "138 " (left
                    // after a deletion) this gives "138" + " " + "", which matches the content, so
                    // no setText happens.
                    val format = "${sub.substring(0, 3)} ${sub.substring(3, sub.length)}"
                    if (format != content) {
                        binding.phoneEt.let { view ->
                            view.setText(format, TextView.BufferType.NORMAL)
                            // Posted because setText resets the cursor; moving it to the end
                            // afterwards keeps typing at the tail of the number.
                            view.post {
                                Log.d("Page", "Length = ${view.text?.length}")
                                view.setSelection(view.text?.length ?: 0)
                            }
                        }
                    }
                }
                else if (content.length >= 9) {
                    // Example: "138 12345" (length 9) is stripped to "13812345" and rebuilt as
                    // "138 1234 5". The re-entry at length 10 gives the same string, so it stops.
                    val replace = content.replace(" ", "")
                    val substring1 = replace.substring(0, 3)
                    val substring2 = replace.subSequence(7, replace.length)
                    val format = "$substring1 ${replace.substring(3, 7)} $substring2"
                    if (format != content) {
                        binding.phoneEt.let { view ->
                            view.setText(format, TextView.BufferType.NORMAL)
                            view.post {
                                view.setSelection(view.text?.length ?: 0)
                            }
                        }
                    }
                }
                // Always stores the digits only. When the text was reformatted, the nested watcher
                // call has already written the same value.
                codeVM.phoneInput.value = content.replace(" ", "")
            }
        })
    }

    /**
     * Silently does nothing until both a code and a phone have been entered. The mode from the
     * "type" extra picks one of three request chains.
     */
    override fun onConfirm() {
        val code = codeVM.codeInput.value ?: return
        val phone = codeVM.phoneInput.value ?: return
        // Bind mode: the phone must not belong to an existing account, then the code is checked
        // with type U_BIND_PHONE, which matches what onSendCode sends for this mode, and only then
        // is updateBindPhone called.
        when (intent.getStringExtra(TYPE_EXTRA)) {
            TYPE_MODIFY -> {
                runInLifeCycleScope {
                    showProgress()
                    val resp = try {
                        val param = mapOf("phone" to phone)
                        val body = ApiRepository.instance.coroutinesGet("rest/user/exist", param)
                        // The raw body is converted on the main dispatcher before the result is
                        // used for UI work.
                        withContext(Dispatchers.Main) {
                            object : ZMResponseConverter<ExistModel>(body) {}.invoke(body)
                        }
                    } catch (e: Throwable) {
                        // Cancellation is rethrown so that lifecycle teardown still stops the
                        // coroutine instead of showing an error toast.
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        // The message is chosen by exception type; any other error falls back to
                        // its own message. Because data is null, the check below stops with this
                        // message.
                        ZMResponse<ExistModel>(
                            when (e) {
                                is HttpException, is ConnectException -> "网络连接异常"
                                is SocketTimeoutException -> "网络连接超时"
                                is JsonParseException -> "数据解析异常"
                                else -> e.message ?: "No Message Error"
                            },
                            110,
                            null
                        )
                    }
                    dismissProgress()
                    val data = resp.data
                    if (!resp.success || data == null) {
                        showToastText(resp.message)
                        return@runInLifeCycleScope
                    }
                    // In bind mode an already registered number is rejected before any code is
                    // checked.
                    if (data.accountExist.isYes()) {
                        showToastText("手机号已注册")
                        return@runInLifeCycleScope
                    }

                    val param = mapOf(
                        "code" to code,
                        "codeType" to "U_BIND_PHONE",
                        "phone" to phone
                    )
                    val verifyBody = ApiRepository.instance.coroutinesPostQuery("rest/smsRecord/verify", param)
                    val verifyResp = withContext(Dispatchers.Main) {
                        object : ZMResponseConverter<Any>(verifyBody) {}.invoke(verifyBody)
                    }

                    if (verifyResp.success) {
                        updateBindPhone(phone)
                    }
                    else {
                        showToastText(verifyResp.message)
                    }
                }
            }
            // Forget mode mirrors bind mode with the opposite existence rule and code type
            // U_RESET_PWD. On success it hands the phone to ResetPasswordActivity instead of
            // updating the user.
            TYPE_FORGET -> {
                runInLifeCycleScope {
                    showProgress()
                    val resp = try {
                        val param = mapOf("phone" to phone)
                        val body = ApiRepository.instance.coroutinesGet("rest/user/exist", param)
                        withContext(Dispatchers.Main) {
                            object : ZMResponseConverter<ExistModel>(body) {}.invoke(body)
                        }
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        ZMResponse<ExistModel>(
                            when (e) {
                                is HttpException, is ConnectException -> "网络连接异常"
                                is SocketTimeoutException -> "网络连接超时"
                                is JsonParseException -> "数据解析异常"
                                else -> e.message ?: "No Message Error"
                            },
                            110,
                            null
                        )
                    }
                    dismissProgress()
                    val data = resp.data
                    if (!resp.success || data == null) {
                        showToastText(resp.message)
                        return@runInLifeCycleScope
                    }
                    // Here the account must exist; the check is the inverse of the one in bind
                    // mode.
                    if (!data.accountExist.isYes()) {
                        showToastText("帐号不存在")
                        return@runInLifeCycleScope
                    }

                    val param = mapOf(
                        "code" to code,
                        "codeType" to "U_RESET_PWD",
                        "phone" to phone
                    )
                    val verifyBody = ApiRepository.instance.coroutinesPostQuery("rest/smsRecord/verify", param)
                    val verifyResp = withContext(Dispatchers.Main) {
                        object : ZMResponseConverter<Any>(verifyBody) {}.invoke(verifyBody)
                    }

                    if (verifyResp.success) {
                        // The outcome comes back through onActivityResult under requestNextCode,
                        // which closes this screen with OK.
                        startActivityForResult(Intent(this@BindPhoneActivity, ResetPasswordActivity::class.java)
                            .putExtra("phone", phone), requestNextCode)
                    }
                    else {
                        showToastText(verifyResp.message)
                    }
                }
            }
            else -> {
                // Register mode sends the SMS code together with the device id and the WeChat
                // nickname, openId and avatar in a single register call, with no separate verify
                // request.
                runInLifeCycleScope {
                    showProgress()
                    val resp = try {
                        val param = mapOf(
                            "code" to code,
                            "deviceNo" to AppCache.instance.uuid,
                            "phone" to phone,
                            "type" to "WECHAT_PHONE_REG",
                            "wxNickName" to wxInfo.nickname,
                            "wxOpenId" to wxInfo.openId,
                            "wxAvatar" to wxInfo.avatar
                        )
                        val body = ApiRepository.instance.coroutinesPostQuery("rest/user/register", param)
                        withContext(Dispatchers.Main) {
                            object : ZMResponseConverter<UserModel>(body) { }.invoke(body)
                        }
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        ZMResponse<UserModel>(
                            when (e) {
                                is HttpException, is ConnectException -> "网络连接异常"
                                is SocketTimeoutException -> "网络连接超时"
                                is JsonParseException -> "数据解析异常"
                                else -> e.message ?: "No Message Error"
                            },
                            110,
                            null
                        )
                    }
                    dismissProgress()
                    val user = resp.data
                    if (resp.success && user != null) {
                        // The lock flag is checked before the cancel flag, so an account that is
                        // both locked and cancelled shows the locked message.
                        if (user.isLock.isYes()) {
                            showToastText("帐号已被锁定")
                        }
                        else if (user.isCancel.isYes()) {
                            showToastText("帐号已被注销")
                        }
                        else {
                            // Without a cityCode the user is only placed in GlobalState and
                            // LoginConfirmActivity completes the flow. With a cityCode the user is
                            // saved through the app context and this screen finishes at once.
                            if (user.cityCode.isNullOrEmpty()) {
                                GlobalState.instance.userLiveData.value = user
                                startActivityForResult(Intent(this@BindPhoneActivity, LoginConfirmActivity::class.java), requestNextCode)
                            } else {
                                AppHolder.appContext().saveUser(user)
                                finishWithOk()
                            }
                        }
                    }
                    else {
                        showToastText(resp.message)
                    }
                }
            }
        }
    }

    /**
     * Requires a phone; a missing value returns before any request. In forget mode it first
     * confirms that the number is registered, so no reset code is sent to an unknown number.
     */
    override fun onSendCode() {
        val phone = codeVM.phoneInput.value ?: return
        runInLifeCycleScope {
            val forget = intent.getStringExtra(TYPE_EXTRA) == TYPE_FORGET
            if (forget) {
                showProgress()
                val resp = try {
                    val param = mapOf("phone" to phone)
                    val body = ApiRepository.instance.coroutinesGet("rest/user/exist", param)
                    withContext(Dispatchers.Main) {
                        object : ZMResponseConverter<ExistModel>(body) {}.invoke(body)
                    }
                } catch (e: Throwable) {
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    ZMResponse<ExistModel>(
                        when (e) {
                            is HttpException, is ConnectException -> "网络连接异常"
                            is SocketTimeoutException -> "网络连接超时"
                            is JsonParseException -> "数据解析异常"
                            else -> e.message ?: "No Message Error"
                        },
                        110,
                        null
                    )
                }
                dismissProgress()

                // A failed existence lookup shows the server or error message and sends no code.
                if (resp.success) {
                    if (!resp.data?.accountExist.isYes()) {
                        showToastText("该手机号未注册")
                        return@runInLifeCycleScope
                    }
                }
                else {
                    showToastText(resp.message)
                    return@runInLifeCycleScope
                }
            }

            // The loading state is hidden again on both the success and the catch path. The
            // countdown starts only after the server accepts the request.
            codeVM.showLoading()
            // The code type must agree with the type that onConfirm later checks: register mode
            // sends U_REG_IN, forget mode U_RESET_PWD, and modify or a missing extra U_BIND_PHONE.
            val codeType = when (intent.getStringExtra(TYPE_EXTRA)) {
                TYPE_REGISTER -> "U_REG_IN"
                TYPE_FORGET -> "U_RESET_PWD"
                else -> "U_BIND_PHONE"
            }

            try {
                val param = mapOf(
                    "phone" to phone,
                    "codeType" to codeType
                )
                val body = ApiRepository.instance.coroutinesPostQuery("rest/smsRecord", param)
                val responseModel = withContext(Dispatchers.Main) {
                    object : ZMResponseConverter<Any>(body) { }.invoke(body)
                }

                codeVM.hideLoading()
                if (responseModel.success) {
                    codeVM.startCountdown()
                }
                else {
                    showToastText(responseModel.message)
                }
            } catch (e: Exception) {
                // Rethrown here as well so that cancellation is not shown as an error message.
                if (e is CancellationException) throw e
                e.printStackTrace()
                codeVM.hideLoading()
                showToastText(
                    when (e) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> e.message ?: "No Message Error"
                    }
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both follow-up screens share requestNextCode, so an OK from either one finishes this
        // activity with OK; any other result leaves it open.
        if (resultCode == Activity.RESULT_OK && requestCode == requestNextCode) {
            finishWithOk()
        }
    }

    /**
     * Called only after the bind-mode code check succeeds. It posts the new phone as a JSON body
     * to the current user's resource and finishes with OK on success, or shows the message
     * otherwise.
     */
    private fun updateBindPhone(phone: String) {
        runInLifeCycleScope {
            showProgress()

            val resp = try {
                val param = mapOf("phone" to phone)
                // The user id is inserted into the path at call time.
                val body = ApiRepository.instance.coroutinesPostBody("rest/user/${ApiRepository.instance.getUserId()}", param.toJsonRequestBody())
                withContext(Dispatchers.Main) {
                    object : ZMResponseConverter<JsonElement>(body) { }.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                ZMResponse<JsonElement>(
                    when (e) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> e.message ?: "No Message Error"
                    },
                    110,
                    null
                )
            }
            dismissProgress()
            if (resp.success) {
                finishWithOk()
            }
            else {
                showToastText(resp.message)
            }
        }
    }

    companion object {
        /**
         * TYPE_EXTRA is the intent key that every branch reads. Callers set it to one of the three
         * values below, and any other value behaves like register in onBindViewModel and
         * onConfirm.
         */
        const val TYPE_EXTRA = "type"
        const val TYPE_REGISTER = "register"
        const val TYPE_FORGET = "forget"
        const val TYPE_MODIFY = "modify"
    }
}
