/*
 * Drives a login screen that offers phone login and WeChat login, with a consent toggle on the
 * logo image. In the WeChat path, onWxLogin gets authorisation from ShareLoginManager, then
 * checkWxLogin asks the server whether an account exists for the openId. If one exists, doWxLogin
 * signs in; if not, BindPhoneActivity is opened. doWxLogin rejects locked or cancelled accounts.
 * It then either saves the user in AppHolder and finishes with OK, or, when no city code is set,
 * publishes the user to GlobalState and opens LoginConfirmActivity. Any child screen that returns
 * RESULT_OK closes this activity through onActivityResult.
 */
package com.pelvitec.yihecangtao.activity.login

import android.app.Activity
import android.content.Intent
import android.text.method.LinkMovementMethod
import androidx.core.content.ContextCompat
import app.api.ApiRepository
import app.api.AppUrls
import app.base.BaseTitleActivity
import app.core.AppHolder
import app.ext.GlobalState
import app.form.Attribute
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.getColor
import app.helper.isYes
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.location.vm.ProgressListener
import app.location.vm.TextVM
import app.share.ShareLoginManager
import app.ui.binding.LoginBinding
import cn.shuxiangmendi.user.R
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.base.WebActivity
import com.pelvitec.yihecangtao.activity.model.ExistModel
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.zm.share.model.WxInfo
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class LoginActivity : BaseTitleActivity<LoginBinding>(R.layout.activity_login), ProgressListener {

    /**
     * Created on first access, which happens in onBindViewModel, where it is bound to the layout
     * and given the agreement text.
     */
    private val vm by lazy {
        TextVM()
    }

    /**
     * Expects WxInfo from a successful WeChat authorisation and decides between signing in
     * directly and binding a phone number first.
     */
    private fun checkWxLogin(info: WxInfo) {
        runInLifeCycleScope {
            showProgress()
            val result = try {
                // The raw body is fetched first, then converted into a ZMResponse on the IO
                // dispatcher.
                ApiRepository.coroutinesGet("rest/user/exist", mapOf("wxOpenId" to info.openId)).let { body ->
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<ExistModel>(body) {}.invoke(body)
                    }
                }
            } catch (e: Throwable) {
                // Rethrowing cancellation lets the lifecycle scope stop this coroutine; without
                // it, cancellation would be swallowed and shown as an error toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // Known network and parsing failures map to fixed messages; any other exception
                // falls back to its own message.
                val message = when (e) {
                    is HttpException, is ConnectException -> {
                        "网络连接异常"
                    }
                    is SocketTimeoutException -> {
                        "网络连接超时"
                    }
                    is JsonParseException -> {
                        "数据解析异常"
                    }
                    else -> e.message ?: "No Message Error"
                }
                // Failures are wrapped as a ZMResponse with code 110 and null data, so the code
                // below handles exceptions and server errors through the same success/message
                // check.
                ZMResponse<ExistModel>(message, 110, null)
            }
            // Runs on both success and failure paths, before any branching, so the progress
            // indicator never stays visible.
            dismissProgress()
            if (result.success) {
                if (result.data?.accountExist.isYes()) {
                    //直接登录
                    doWxLogin(info)
                } else {
                    //绑定手机号
                    val json = Gson().toJson(info)
                    // The WeChat info travels as a Gson JSON string extra; an OK result under
                    // REQUEST_PHONE_LOGIN closes this screen.
                    startActivityForResult(
                        Intent(this@LoginActivity, BindPhoneActivity::class.java)
                            .putExtra("WxInfo", json)
                            .putExtra("type", "register"),
                        REQUEST_PHONE_LOGIN
                    )
                }
            } else {
                showToastText(this@LoginActivity, result.message)
            }
        }
    }

    /**
     * Signs in with the WeChat openId as a form POST of type WECHAT_LOGIN, then routes by the
     * returned account state.
     */
    private fun doWxLogin(info: WxInfo) {
        runInLifeCycleScope {
            showProgress()
            val result = try {
                ApiRepository.coroutinesPostForm(
                    "rest/user/login",
                    mapOf(
                        "wxOpenId" to info.openId,
                        "type" to "WECHAT_LOGIN"
                    )
                ).let { body ->
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<UserModel>(body) {}.invoke(body)
                    }
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> {
                        "网络连接异常"
                    }
                    is SocketTimeoutException -> {
                        "网络连接超时"
                    }
                    is JsonParseException -> {
                        "数据解析异常"
                    }
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse<UserModel>(message, 110, null)
            }
            dismissProgress()
            val user = result.data
            // Both success and non-null data are required; a success without data shows
            // result.message like a failure.
            if (result.success && user != null) {
                // The lock check comes first, so an account flagged as both locked and cancelled
                // shows only the lock message.
                when {
                    user.isLock.isYes() -> {
                        showToastText(this@LoginActivity, "帐号已被锁定")
                    }
                    user.isCancel.isYes() -> {
                        showToastText(this@LoginActivity, "帐号已被注销")
                    }
                    else -> {
                        // With a null or empty cityCode, the user is not yet stored in AppHolder;
                        // it is only published to the shared live data for LoginConfirmActivity,
                        // and this screen waits for REQUEST_VERY_SHOP.
                        if (user.cityCode.isNullOrEmpty()) {
                            GlobalState.instance.userLiveData.value = user
                            startActivityForResult(
                                Intent(this@LoginActivity, LoginConfirmActivity::class.java),
                                REQUEST_VERY_SHOP
                            )
                        } else {
                            // A user that already has a city code is stored at once and the screen
                            // closes with an OK result.
                            AppHolder.get().setUser(user)
                            finishWithOk()
                        }
                    }
                }
            } else {
                showToastText(this@LoginActivity, result.message)
            }
        }
    }

    override fun onServiceProtocol() {
        //协议
        WebActivity.startWebFromActivity(
            this,
            getString(R.string.protocol_user), AppUrls.html1Url
        )
    }

    override fun onPrivacyProtocol() {
        //隐私
        WebActivity.startWebFromActivity(
            this,
            getString(R.string.protocol_privacy), AppUrls.html2Url
        )
    }

    /**
     * An OK result from the phone login screen closes this activity through onActivityResult.
     */
    override fun onPhoneLogin() {
        startActivityForResult(Intent(this, LoginPhoneActivity::class.java), REQUEST_BIND_PHONE)
    }

    override fun onWxLogin() {
        runInLifeCycleScope {
            // Consent is the selected state of logoImage, flipped by its click listener; only
            // WeChat login is gated by it, not phone login.
            if (binding.logoImage.isSelected.not()) {
                showToastText(this@LoginActivity, "请阅读并同意服务条款和隐私政策")
                return@runInLifeCycleScope
            }
            val event = ShareLoginManager.loginWx()
            // 2 marks a successful WeChat authorisation
            if (event?.id == 2)
                // If the id is 2 but info is null, nothing happens and no toast is shown.
                event.info?.let { checkWxLogin(it) }
            else
                showToastText(this@LoginActivity, "微信登录失败")
        }
    }

    override fun onBindViewModel(binding: LoginBinding) {
        // Puts the close icon as the left drawable of the title's left view.
        tvLeft.setCompoundDrawablesWithIntrinsicBounds(
            ContextCompat.getDrawable(this, R.mipmap.icon_close),
            null,
            null,
            null
        )

        with(binding) {
            // data binding variables: view model and click handler
            setVariable(3, vm)
            setVariable(2, this@LoginActivity)
            // Link colour and LinkMovementMethod are both needed for the clickable spans in
            // hintText to show as links and respond to taps.
            hintText.setLinkTextColor(getColor(R.color.color_FE6B00, this@LoginActivity))
            hintText.movementMethod = LinkMovementMethod.getInstance()
            // Builds four pieces at size 12: a grey lead-in, an orange clickable service-terms
            // span, a grey conjunction and an orange clickable privacy span; the clicks reuse
            // onServiceProtocol and onPrivacyProtocol.
            vm.text.value =
                SpanBuilder.create()
                    .appendStyled(
                        getString(R.string.protocol_login_1),
                        getColor(R.color.color_999999, this@LoginActivity),
                        12
                    ).appendClickable(
                        getString(R.string.protocol_login_2),
                        Attribute(getColor(R.color.color_FE6B00, this@LoginActivity), 12)
                    ) { onServiceProtocol() }
                    .appendStyled(
                        getString(R.string.and_txt),
                        getColor(R.color.color_999999, this@LoginActivity),
                        12
                    )
                    .appendClickable(
                        getString(R.string.protocol_login_3),
                        Attribute(getColor(R.color.color_FE6B00, this@LoginActivity), 12)
                    ) { onPrivacyProtocol() }
                    .text
            // Each tap toggles the selection, so two taps return consent to unselected.
            logoImage.setOnClickListener {
                logoImage.isSelected = it.isSelected.not()
            }
        }
    }

    /**
     * The three request codes must stay distinct so onActivityResult can tell the child screens
     * apart.
     */
    private val REQUEST_BIND_PHONE = 999
    private val REQUEST_PHONE_LOGIN = 998
    private val REQUEST_VERY_SHOP = 997

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK acts; a cancelled child screen leaves this screen open so the user can
        // pick another login method, and each of the three codes just finishes without setting a
        // result here.
        if (resultCode == Activity.RESULT_OK) {
            if (REQUEST_BIND_PHONE == requestCode) {
                finish()
            } else if (REQUEST_PHONE_LOGIN == requestCode) {
                finish()
            } else if (REQUEST_VERY_SHOP == requestCode) {
                finish()
            }
        }
    }

}
