/*
 * Screen for changing the user's nickname. It prefills an EditText from the "name" intent extra
 * and keeps the clear button visible only while the field has text. Tapping the title bar's "完成"
 * view sends the trimmed text. The submit runs in a lifecycle coroutine: it shows progress, posts
 * to the user's REST path, converts the reply on Dispatchers.IO and turns any non-cancellation
 * failure into a ZMResponse. On success the activity returns RESULT_OK and finishes; otherwise it
 * toasts the response message and stays open.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.ContextCompat
import cn.shuxiangmendi.user.R
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.helper.setGone
import app.helper.setVisible
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.form.ByteLengthFilter
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import com.velviren.core.network.ZMResponse
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 修改昵称
 */
class EditNickActivity : BaseTitleActivity2(R.layout.activity_edit_nick) {

    /**
     * Null when the launching intent has no "name" extra.
     */
    private val name by lazy { intent.getStringExtra("name") }
    /**
     * A getter rather than a stored value, so each use reads rightView from the base class again.
     */
    private val tvRight get() = rightView
    private val ivClose by lazy { findViewById<View>(R.id.ivClose) }
    private val etContent by lazy { findViewById<EditText>(R.id.etContent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("修改昵称")
        tvRight.text = "完成"
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.color_FE6B00))
        tvRight.setOnClickListener {
            submit()
        }
        ivClose.setOnClickListener {
            etContent.text?.clear()
        }
        etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty()) {
                    ivClose.setGone()
                } else {
                    ivClose.setVisible()
                }
            }
        })
        // Set before setText below, so the prefilled name also passes through this filter.
        etContent.filters = arrayOf(ByteLengthFilter(6))
        // Called after the watcher is attached, so afterTextChanged runs for the prefilled name
        // and shows ivClose when it is non-empty.
        etContent.setText(name)
        etContent.setSelection(etContent.text?.length ?: 0)
    }

    private fun submit() {
        // Trimming first means a nickname of only whitespace counts as empty and is rejected
        // before any request is made.
        val content = etContent.text.toString().trim()
        if (content.isEmpty()) {
            showToastText("昵称不能为空")
            return
        }
        runInLifeCycleScope {
            showProgress()
            val zmResponse = try {
                val body = ApiRepository.coroutinesPostBody("rest/user/${ApiRepository.userId}", mapOf("nickname" to content).toJsonRequestBody())
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonObject>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops instead of showing an error
                // toast.
                if (e is CancellationException) throw e
                // Any failure is turned into an error response with code 110
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse<JsonObject>(message, 110, null)
            }
            // Runs on every path but a cancellation, because the catch returns a response for the rest.
            dismissProgress()
            // RESULT_OK tells the caller the nickname changed; on failure the screen stays open so
            // the user can edit and retry.
            if (zmResponse.success) {
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                showToastText(zmResponse.message)
            }
        }
    }
}
