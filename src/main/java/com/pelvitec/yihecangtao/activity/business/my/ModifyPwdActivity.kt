/*
 * An Android screen that either changes an existing password or sets one for the first time, with
 * the mode taken from an integer intent extra. onCreate uses that mode to show or hide the
 * old-password row and pick the title. It attaches a watcher to each of the three fields so the
 * submit button is re-evaluated on every edit, and routes the submit click to one of two request
 * methods. Both methods compare the new and confirmation text locally, MD5-hash the password, post
 * a JSON body, and parse the reply on the IO dispatcher. Any thrown error becomes a response with
 * code 110 whose message is toasted; on success they set RESULT_OK and finish.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.helper.ZMResponseConverter
import app.helper.md5
import app.helper.runInLifeCycleScope
import app.helper.setGone
import app.helper.setVisible
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.constant.AddressInputHelper
import cn.shuxiangmendi.user.R
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class ModifyPwdActivity: BaseTitleActivity2(R.layout.activity_modify_pwd) {

    /**
     * Defaults to 0 when the extra is absent; 1 means change mode. With any value other than 0 or
     * 1, checkState never enables submit.
     */
    private val type by lazy { intent.getIntExtra("type", 0) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The test is against 1, so every other value, including the default 0, hides the
        // old-password row and uses set mode.
        if (type != 1) {
            findViewById<FrameLayout>(R.id.flOld).setGone()
            setTitle("设置密码")
        } else {
            findViewById<FrameLayout>(R.id.flOld).setVisible()
            setTitle("修改密码")
        }
        // The three watchers are identical and act only in afterTextChanged, so the button state
        // follows the final text after each edit.
        findViewById<EditText>(R.id.etOldPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.etNewPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        findViewById<EditText>(R.id.etConfirmPwd).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // Assigning the array replaces any filters already on the fields; all three get the same
        // filters.
        findViewById<EditText>(R.id.etOldPwd).filters = AddressInputHelper.getInputFilters()
        findViewById<EditText>(R.id.etNewPwd).filters = AddressInputHelper.getInputFilters()
        findViewById<EditText>(R.id.etConfirmPwd).filters = AddressInputHelper.getInputFilters()
        findViewById<TextView>(R.id.tvSubmit).setOnClickListener {
            if (type == 1) {
                modifyPwd()
            } else {
                setPwd()
            }
        }
    }

    private fun checkState() {
        val pwd = findViewById<EditText>(R.id.etOldPwd).text.toString().trim()
        val newPwd = findViewById<EditText>(R.id.etNewPwd).text.toString().trim()
        val confirmPwd = findViewById<EditText>(R.id.etConfirmPwd).text.toString().trim()
        // && binds tighter than ||, so this reads ((old >= 8 && type == 1) || type == 0) && new >=
        // 8 && confirm >= 8. With type 0, an empty old field and "abcdefgh" in both others, it is
        // enabled; with type 1 and a 7-character old password, it stays disabled.
        findViewById<TextView>(R.id.tvSubmit).isEnabled = (pwd.length >= 8 && type == 1 || type == 0) && newPwd.length >= 8 && confirmPwd.length >= 8
    }

    private fun modifyPwd() {
        val pwd = findViewById<EditText>(R.id.etOldPwd).text.toString().trim()
        val newPwd = findViewById<EditText>(R.id.etNewPwd).text.toString().trim()
        val confirmPwd = findViewById<EditText>(R.id.etConfirmPwd).text.toString().trim()
        // Only equality of the trimmed text is checked here; the minimum length is enforced by the
        // button only being enabled at 8 or more characters.
        if (newPwd != confirmPwd) {
            showToastText(this@ModifyPwdActivity, "两次密码不一致")
            return
        }
        runInLifeCycleScope(this@ModifyPwdActivity) {
            showProgress()
            // The try is an expression, so response holds either the parsed reply or a failure
            // response built in the catch.
            val response = try {
                val service = ApiRepository.instance
                // Both the old and the new password are sent as MD5 hashes, never as plain text.
                val body = mapOf(
                    Pair("password", md5(pwd)), Pair("newPassword", md5(newPwd))
                ).toJsonRequestBody()
                val responseBody = service.coroutinesPostBody("rest/user/updatePwd", body)
                // parse the raw body into a response off the main thread
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>() {}.invoke(responseBody)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally instead of being shown
                // to the user as an error.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // Each branch builds a response with code 110 and no data; its message is what the
                // failure toast shows.
                when (e) {
                    is ConnectException, is HttpException -> ZMResponse<JsonElement>("网络连接异常", 110, null)
                    is SocketTimeoutException -> ZMResponse<JsonElement>("网络连接超时", 110, null)
                    is JsonParseException -> ZMResponse<JsonElement>("数据解析异常", 110, null)
                    else -> ZMResponse<JsonElement>(e.message ?: "No Message Error", 110, null)
                }
            }
            // Runs after both outcomes, since the catch yields a value instead of throwing, except
            // on cancellation.
            dismissProgress()
            if (response.success) {
                showToastText(this@ModifyPwdActivity, "密码修改成功")
                // Tells the calling screen that the password changed before this screen closes.
                setResult(RESULT_OK)
                finish()
            } else {
                showToastText(this@ModifyPwdActivity, response.message)
            }
        }
    }

    /**
     * Set mode reads only the new and confirmation fields; the old-password field is ignored even
     * if it has text.
     */
    private fun setPwd() {
        val pwd = findViewById<EditText>(R.id.etNewPwd).text.toString().trim()
        val confirmPwd = findViewById<EditText>(R.id.etConfirmPwd).text.toString().trim()
        if (pwd != confirmPwd) {
            showToastText(this@ModifyPwdActivity, "两次密码不一致")
            return
        }
        runInLifeCycleScope(this@ModifyPwdActivity) {
            showProgress()
            val response = try {
                val service = ApiRepository.instance
                // The current user's id goes into the URL path, and only the hashed new password
                // is in the body.
                val url = "rest/user/${service.getUserId()}"
                val body = mapOf(
                    Pair("password", md5(pwd))
                ).toJsonRequestBody()
                val responseBody = service.coroutinesPostBody(url, body)
                // parse the raw body into a response off the main thread
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>() {}.invoke(responseBody)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                e.printStackTrace()
                when (e) {
                    is ConnectException, is HttpException -> ZMResponse<JsonElement>("网络连接异常", 110, null)
                    is SocketTimeoutException -> ZMResponse<JsonElement>("网络连接超时", 110, null)
                    is JsonParseException -> ZMResponse<JsonElement>("数据解析异常", 110, null)
                    else -> ZMResponse<JsonElement>(e.message ?: "No Message Error", 110, null)
                }
            }
            // Same flow as modifyPwd: the progress indicator closes first, then success finishes
            // with RESULT_OK and failure toasts the message.
            dismissProgress()
            if (response.success) {
                showToastText(this@ModifyPwdActivity, "密码设置成功")
                setResult(RESULT_OK)
                finish()
            } else {
                showToastText(this@ModifyPwdActivity, response.message)
            }
        }
    }

}
