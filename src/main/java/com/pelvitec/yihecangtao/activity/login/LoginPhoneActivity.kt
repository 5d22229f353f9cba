/*
 * Runs the login entry screen, where the user signs in by phone number or by WeChat. Both paths
 * first require the agreement checkbox to be selected, then ask "rest/user/exist" whether an
 * account exists. The answer decides the next screen: password entry, code sign-in or code
 * registration for a phone, and direct login or phone binding for WeChat. Every child screen is
 * started with requestCodeNext, and onActivityResult closes this screen once any of them returns
 * RESULT_OK. Each network call catches its exception and turns it into a ZMResponse carrying a
 * message and code 110, so one branch on response.success handles both outcomes.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import android.util.Log
import cn.shuxiangmendi.user.R
import app.form.Attribute
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.getColor
import app.helper.isValidPhone
import app.helper.isYes
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.core.AppHolder
import app.api.ApiRepository
import app.api.AppUrls
import app.base.BaseTitleActivity
import com.pelvitec.yihecangtao.activity.base.WebActivity
import com.pelvitec.yihecangtao.activity.databinding.ActivityLoginPhoneBinding
import app.ext.GlobalState
import com.pelvitec.yihecangtao.activity.model.ExistModel
import com.pelvitec.yihecangtao.activity.model.UserModel
import app.share.ShareLoginManager
import app.location.vm.ListActionHandler
import app.location.vm.PhoneVM
import com.zm.share.model.WxInfo
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Acts as the ListActionHandler for its own layout, which is why the binding receives this
 * activity as a variable next to the view model.
 */
class LoginPhoneActivity : BaseTitleActivity<ActivityLoginPhoneBinding>(R.layout.activity_login_phone), ListActionHandler {

    /**
     * Created lazily on first access, which happens in onBindViewModel; it holds the phone value
     * that onConfirm reads.
     */
    private val vm: PhoneVM by lazy { PhoneVM() }

    override fun onBindViewModel(binding: ActivityLoginPhoneBinding) {
        binding.setVariable(3, vm)
        binding.setVariable(2, this)

        binding.protocolText.setLinkTextColor(getColor(R.color.color_FE6B00, this))
        binding.protocolText.movementMethod = LinkMovementMethod.getInstance()

        // The agreement line is a span with two clickable parts that open the service and privacy
        // pages. Those parts only respond to taps because LinkMovementMethod is set on
        // protocolText above. The span is stored in vm.phoneError for the layout to display.
        vm.phoneError.value = SpanBuilder.create()
            .appendStyled(getString(R.string.protocol_login_1), getColor(R.color.color_999999, this), 12)
            .appendClickable(getString(R.string.protocol_login_2), Attribute(getColor(R.color.color_FE6B00, this), 12)) { _ ->
                onServiceProtocol()
            }
            .appendStyled(getString(R.string.and_txt), getColor(R.color.color_999999, this), 12)
            .appendClickable(getString(R.string.protocol_login_3), Attribute(getColor(R.color.color_FE6B00, this), 12)) { _ ->
                onPrivacyProtocol()
            }
            .build()

        // The selected state of this view is the only consent flag; onConfirm and onWxLogin both
        // refuse to continue while it is unselected.
        binding.agree.setOnClickListener {
            binding.agree.isSelected = !it.isSelected
        }
    }

    /**
     * Shared by every startActivityForResult call here so that onActivityResult can recognise
     * results from any step of the login flow.
     */
    private val requestCodeNext = 999
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning with RESULT_OK from any screen started with requestCodeNext closes this one
        // through finishWithOk.
        if (requestCode == requestCodeNext && resultCode == Activity.RESULT_OK) {
            finishWithOk()
        }
    }

    override fun onPhoneLogin() {
    }

    /**
     * Does nothing if the phone value is null, and also when isValidPhone rejects it, with no
     * toast in either case. The agreement check comes before validation, so an unticked box shows
     * its toast even for a bad number.
     */
    override fun onConfirm() {
        //下一步
        val phone = vm.phone.value ?: return
        if (!binding.agree.isSelected) {
            showToastText(this, "请阅读并同意服务条款和隐私政策")
            return
        }
        if (phone.isValidPhone()) {
            runInLifeCycleScope(this) {
                showProgress()
                val response = try {
                    val url = "rest/user/exist"
                    val params = mapOf(
                        "phone" to phone
                    )
                    // The request runs in the lifecycle scope, and only the conversion into
                    // ZMResponse<ExistModel> is moved to Dispatchers.IO.
                    val stateUrl = ApiRepository.coroutinesGet(url, params)
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<ExistModel>(stateUrl) {}.invoke(stateUrl)
                    }
                } catch (t: Throwable) {
                    t.printStackTrace()

                    // HttpException and ConnectException share one message, and timeouts and JSON
                    // parse errors get their own. Any other error shows its own message, or a
                    // fixed text if it has none.
                    val msg = when {
                        t is HttpException || t is ConnectException -> {
                            "网络连接异常"
                        }
                        t is SocketTimeoutException -> {
                            "网络连接超时"
                        }
                        t is JsonParseException -> {
                            "数据解析异常"
                        }
                        else -> {
                            t.message ?: "No Message Error"
                        }
                    }
                    ZMResponse<ExistModel>(msg, 110, null)
                }

                // Runs after both the success path and the catch path, so the progress indicator
                // is always dismissed before the result is handled.
                dismissProgress()
                if (response.success) {
                    val existModel = response.data
                    val exist = existModel?.accountExist
                    // The account counts as existing only when data and accountExist are both
                    // present and isYes. For example, accountExist yes with passwordExist null
                    // opens InputCodeActivity with type U_SIGN_IN. accountExist null or not yes
                    // opens it with U_REG_IN instead.
                    if (existModel != null && exist != null && exist.isYes()) {
                        val password = existModel.passwordExist
                        if (password != null && password.isYes()) {
                            //输入密码、账号登录
                            startActivityForResult(Intent(this@LoginPhoneActivity, InputPasswordActivity::class.java).putExtra("phone", phone), requestCodeNext)
                        } else {
                            //输入验证码登录
                            startActivityForResult(Intent(this@LoginPhoneActivity, InputCodeActivity::class.java).putExtra("type", "U_SIGN_IN").putExtra("phone", phone), requestCodeNext)
                        }
                    } else {
                        //输入验证码注册登录
                        startActivityForResult(Intent(this@LoginPhoneActivity, InputCodeActivity::class.java).putExtra("type", "U_REG_IN").putExtra("phone", phone), requestCodeNext)
                    }
                } else {
                    showToastText(this, response.message)
                }
            }
        }
    }

    override fun onServiceProtocol() {
        //用户协议
        WebActivity.startWebFromActivity(this, getString(R.string.protocol_user), AppUrls.html1Url)
    }

    override fun onPrivacyProtocol() {
        //隐私政策
        WebActivity.startWebFromActivity(this, getString(R.string.protocol_privacy), AppUrls.html2Url)
    }

    /**
     * The consent check runs inside the coroutine, so the WeChat authorization is never started
     * while the box is unselected.
     */
    override fun onWxLogin() {
        //微信登录
        runInLifeCycleScope(this) {
            Log.d("Page", "开始微信登录...")
            if (!binding.agree.isSelected) {
                showToastText(this, "请阅读并同意服务条款和隐私政策")
                return@runInLifeCycleScope
            }
            val wx = ShareLoginManager.loginWx()
            // Any other id shows the failure toast. A success whose info is null does nothing,
            // with no toast.
            if (wx?.id == 2) {
                //微信登录授权成功, 开始登陆
                wx.info?.let {
                    checkWxLogin(it)
                }
            } else {
                showToastText(this, "微信登录失败")
            }
        }
    }

    /**
     * Repeats the existence lookup keyed by the WeChat openId instead of a phone number, with the
     * same error mapping.
     */
    private fun checkWxLogin(info: WxInfo) {
        runInLifeCycleScope(this) {
            showProgress()

            val response = try {
                val url = "rest/user/exist"
                val params = mapOf(
                    "wxOpenId" to info.openId
                )
                val stateUrl = ApiRepository.coroutinesGet(url, params)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<ExistModel>(stateUrl) {}.invoke(stateUrl)
                }
            } catch (t: Throwable) {
                t.printStackTrace()

                val msg = when {
                    t is HttpException || t is ConnectException -> {
                        "网络连接异常"
                    }
                    t is SocketTimeoutException -> {
                        "网络连接超时"
                    }
                    t is JsonParseException -> {
                        "数据解析异常"
                    }
                    else -> {
                        t.message ?: "No Message Error"
                    }
                }
                ZMResponse<ExistModel>(msg, 110, null)
            }
            dismissProgress()
            if (response.success) {
                val existModel = response.data
                // A linked account goes straight to doWxLogin. Otherwise the WxInfo is serialized
                // with Gson into the "WxInfo" extra so that BindPhoneActivity can attach a phone
                // number to it.
                if (existModel?.accountExist.isYes()) {
                    //已经绑定过了
                    doWxLogin(info)
                } else {
                    //跳到绑定手机号
                    val json = Gson().toJson(info)
                    startActivityForResult(Intent(this@LoginPhoneActivity, BindPhoneActivity::class.java).putExtra("WxInfo", json), requestCodeNext)
                }
            } else {
                showToastText(this, response.message)
            }
        }
    }

    /**
     * Posts the openId with type WECHAT_LOGIN as query parameters to "rest/user/login" and acts on
     * the returned UserModel.
     */
    private fun doWxLogin(info: WxInfo) {
        runInLifeCycleScope(this) {
            showProgress()

            val response = try {
                val url = "rest/user/login"
                val params = mutableMapOf(
                    "wxOpenId" to info.openId,
                    "type" to "WECHAT_LOGIN"
                )
                val stateUrl = ApiRepository.coroutinesPostQuery(url, params)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<UserModel>(stateUrl) {}.invoke(stateUrl)
                }
            } catch (t: Throwable) {
                // Cancellation is rethrown so that the lifecycle scope can stop the coroutine,
                // instead of the cancellation being shown as an error toast.
                if (t is CancellationException) throw t
                t.printStackTrace()

                val msg = when {
                    t is HttpException || t is ConnectException -> {
                        "网络连接异常"
                    }
                    t is SocketTimeoutException -> {
                        "网络连接超时"
                    }
                    t is JsonParseException -> {
                        "数据解析异常"
                    }
                    else -> {
                        t.message ?: "No Message Error"
                    }
                }
                ZMResponse<UserModel>(msg, 110, null)
            }
            dismissProgress()
            val model = response.data
            // Both conditions are required; a success without data falls through to the toast with
            // response.message.
            if (response.success && model != null) {

                // The lock check runs first, so an account that is both locked and cancelled shows
                // the lock message.
                if (model.isLock.isYes()) {
                    showToastText(this@LoginPhoneActivity, "帐号已被锁定")
                } else if (model.isCancel.isYes()) {
                    showToastText(this@LoginPhoneActivity, "帐号已被注销")
                } else {
                    // A user without a cityCode is only published to GlobalState.userLiveData, and
                    // LoginConfirmActivity continues the flow. A user with a cityCode is stored
                    // through setUser and this screen finishes at once.
                    if (model.cityCode.isNullOrEmpty()) {
                        //已经登录了
                        GlobalState.userLiveData.value = model
                        startActivityForResult(Intent(this@LoginPhoneActivity, LoginConfirmActivity::class.java), requestCodeNext)
                    } else {
                        //已经登录了
                        AppHolder.appContext().setUser(model)
                        finishWithOk()
                    }
                }
            } else {
                showToastText(this@LoginPhoneActivity, response.message)
            }
        }
    }


}
