/*
 * Sends a GET request that adds or removes a sale reminder for one goods item, with a progress
 * indicator shown for the whole call. Each method launches in the activity's lifecycle scope and
 * converts the body to a ZMResponse on the IO dispatcher. A failed request or conversion is mapped
 * to a ZMResponse carrying a readable message. After that the progress indicator is dismissed, and
 * a toast shows either the success text or the response message.
 */
package app.order.constant

import app.api.ApiRepository
import app.base2.BaseActivity
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import com.pelvitec.yihecangtao.activity.model.Goods
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * 抢购提醒
 */
object GoodsNotice {
    fun addNotice(act: BaseActivity, goods: Goods?, block: () -> Unit) {
        act.showProgress()
        act.runInLifeCycleScope {
            // Every Throwable from the request or the conversion, except cancellation, becomes a
            // ZMResponse, so failures still reach dismissProgress below.
            val response = try {
                // A null goods still sends the request, with an empty id.
                val body = ApiRepository.instance.get(
                    "rest/goodsOperate/addGoodsScrambleRemind",
                    mapOf(
                        "id" to (goods?.id ?: "")
                    )
                )
                // Only the conversion of the body moves to the IO dispatcher; the UI calls below
                // run back in the calling context.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>() {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so it can propagate: no dismissProgress or toast runs,
                // and the spinner is left to the cancelled lifecycle.
                if (e is CancellationException) throw e
                // 请求或解析失败时转换为错误响应
                e.printStackTrace()
                // For example, a SocketTimeoutException yields the timeout text, and an exception
                // with a null message yields "No Message Error".
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                // Failures are given code 110 and null data.
                ZMResponse<JsonElement>(message, 110, null)
            }

            act.dismissProgress()
            if (response.success) {
                act.showToastText("添加提醒成功")
                // The callback runs only on success, after progress is dismissed and the toast is
                // shown.
                block()
            } else {
                act.showToastText(response.message)
            }
        }
    }

    /**
     * Same flow as addNotice, against the delete endpoint and with its own success text.
     */
    fun cancelNotice(act: BaseActivity, goods: Goods?, block: () -> Unit) {
        act.showProgress()
        act.runInLifeCycleScope {
            val response = try {
                val body = ApiRepository.instance.get(
                    "rest/goodsOperate/deleteGoodsScrambleRemind",
                    mapOf(
                        "id" to (goods?.id ?: "")
                    )
                )
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<JsonElement>() {}.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // 请求或解析失败时转换为错误响应
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse<JsonElement>(message, 110, null)
            }

            act.dismissProgress()
            if (response.success) {
                act.showToastText("取消提醒成功")
                block()
            } else {
                act.showToastText(response.message)
            }
        }
    }
}
