/*
 * Shows the user's masked phone and whether the account has a login password, and opens the
 * screens that change them. onCreate draws the cached user from GlobalState and asks the server
 * for the password state. When a child screen returns RESULT_OK, the phone branch reads the user
 * record again and the password branch asks for the password state again. Both requests go through
 * parse, which runs the body task on the IO dispatcher and turns failures into a response the
 * screen can toast.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.ext.GlobalState
import app.helper.isYes
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import cn.shuxiangmendi.user.R
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.login.BindPhoneActivity
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 账户与安全: the bound phone (changed through BindPhoneActivity, modify mode) and the login
 * password (set or changed through ModifyPwdActivity, type 0 or 1, as the account has one or not).
 */
class AccountSafeActivity : BaseTitleActivity2(R.layout.activity_account_safe) {

    /**
     * Request codes that onActivityResult tells apart; they only need to differ from each other.
     */
    private val requestPhone = 1
    private val requestPwd = 2

    /** 1 when the account has a login password (modify), 0 when it has none yet (set). */
    private var pwdType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("账户与安全")
        findViewById<TextView>(R.id.tvPhone).setOnClickListener {
            startActivityForResult(
                Intent(this, BindPhoneActivity::class.java).putExtra(BindPhoneActivity.TYPE_EXTRA, BindPhoneActivity.TYPE_MODIFY),
                requestPhone
            )
        }
        findViewById<TextView>(R.id.tvPwd).setOnClickListener {
            // pwdType is read at tap time, so the child screen opens in set or modify mode
            // according to the latest answer of loadPasswordState.
            startActivityForResult(Intent(this, ModifyPwdActivity::class.java).putExtra("type", pwdType), requestPwd)
        }
        GlobalState.userLiveData.value?.let { showUser(it) }
        loadPasswordState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled child screen leaves the shown data as it is.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                requestPhone -> refreshUser()
                requestPwd -> loadPasswordState()
            }
        }
    }

    private fun showUser(user: UserModel) {
        // 138****5678
        val phone = user.phone ?: ""
        // Only an 11-character value is masked: characters 3 to 6 become four stars, so
        // 13812345678 shows as 138****5678. Any other length is shown as is, and a missing phone
        // shows as empty.
        findViewById<TextView>(R.id.tvPhone).text =
            if (phone.length == 11) phone.replaceRange(3, 7, "****") else phone
    }

    /**
     * Whether the account has a login password (passwordExist of rest/user/exist).
     */
    private fun loadPasswordState() {
        // Without a cached phone there is nothing to ask about, so pwdType and the label stay as
        // they are.
        val phone = GlobalState.userLiveData.value?.phone ?: return
        runInLifeCycleScope {
            val response = parse {
                AccountSafeActivityBodyTaskG(ApiRepository.coroutinesGet("rest/user/exist", mapOf("phone" to phone)), null)
            }
            if (response.success) {
                // A missing passwordExist, or any value that isYes does not accept, counts as no
                // password (type 0).
                pwdType = if (response.data?.asJsonObject?.get("passwordExist")?.asString.isYes()) 1 else 0
                findViewById<TextView>(R.id.tvPwd).setText(if (pwdType == 1) R.string.account_pwd_modify else R.string.account_pwd_set)
            } else {
                showToastText(response.message)
            }
        }
    }

    /**
     * The user's own record, read again after the phone changed.
     */
    private fun refreshUser() {
        runInLifeCycleScope {
            showProgress()
            val response = parse {
                AccountSafeActivityBodyTaskH(ApiRepository.request("rest/user/${ApiRepository.userId}"), null)
            }
            dismissProgress()
            val data = response.data
            if (response.success && data != null) {
                val user = Gson().fromJson(data, UserModel::class.java)
                App.app.refreshUserInfo(user)
                showUser(user)
            } else {
                showToastText(response.message)
            }
        }
    }

    /**
     * Runs the request; the body task that [call] makes from its body parses it on the IO thread.
     * Any failure other than cancellation becomes a code 110 response.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun parse(call: suspend () -> Any): ZMResponse<JsonElement> = try {
        withContext(Dispatchers.IO, call() as suspend CoroutineScope.() -> ZMResponse<JsonElement>)
    } catch (e: Throwable) {
        // Cancellation is rethrown so that a closed screen stops the coroutine instead of toasting
        // an error.
        if (e is CancellationException) throw e
        e.printStackTrace()
        ZMResponse(
            when (e) {
                is HttpException, is ConnectException -> "网络连接异常"
                is SocketTimeoutException -> "网络连接超时"
                is JsonParseException -> "数据解析异常"
                else -> e.message ?: "No Message Error"
            }, 110, null
        )
    }
}
