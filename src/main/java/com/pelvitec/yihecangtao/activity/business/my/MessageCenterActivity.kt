/*
 * Loads the notice list once from "rest/notice/getNoticeList" and shows it in a list screen with
 * paging turned off. requestData fetches the raw body, parses it off the main thread, and then
 * either hands the list to onDataLoaded or shows the response message as a toast. Tapping a row
 * opens a web page that shows that notice's content under a fixed title. onCreate sets up the
 * click handler before it starts the first load.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.os.Bundle
import app.api.ApiRepository
import app.base.BaseListFragment
import app.feedback.SystemMessageAdapter
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import com.pelvitec.yihecangtao.activity.base.WebActivity
import com.pelvitec.yihecangtao.activity.model.SystemMessage
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class MessageCenterActivity : BaseListFragment<SystemMessage>() {

    /**
     * The adapter is created on first access and wraps mDatas, so the click handler's
     * mDatas[position] reads the same list the adapter displays.
     */
    private val adapterLazy: Lazy<SystemMessageAdapter> = lazy {
        SystemMessageAdapter(mDatas)
    }

    override val mAdapter: SystemMessageAdapter
        get() = adapterLazy.value

    override fun enableLoadMore(): Boolean = false

    override fun requestData() {
        runInLifeCycleScope {
            // Any failure is turned into an unsuccessful response with code 110
            val result: ZMResponse<List<SystemMessage>> = try {
                val body: ResponseBody = ApiRepository.request("rest/notice/getNoticeList")
                // Parsing runs on the IO dispatcher, while the request call before it is left to
                // ApiRepository.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<List<SystemMessage>>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops when its scope ends, instead of
                // showing an error toast.
                if (e is CancellationException) throw e
                e.printStackTrace()
                // Network and parse failures get fixed messages, and any other error keeps its own
                // message or falls back to a default text.
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(message, 110, null)
            }
            if (result.success) {
                onDataLoaded(result.data)
            } else {
                showToastText(result.message)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("消息中心")
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mDatas[position]
            // A notice with null content still opens, with an empty string as its content.
            startActivity(WebActivity.createIntent(this, "公告详情", item.content ?: ""))
        }
        requestData()
    }

}
