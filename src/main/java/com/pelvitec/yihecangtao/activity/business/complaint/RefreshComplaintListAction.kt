/*
 * Fetches the complaint list and hands it to a paged list controller. The POST query is sent, its
 * body is converted on the IO dispatcher, and any thrown failure becomes an error ZMResponse, so
 * onPageLoaded is reached either way.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import app.api.ApiRepository
import app.form.PagedListController
import com.pelvitec.yihecangtao.activity.model.ComplaintModel
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

object RefreshComplaintListAction {

    suspend fun load(controller: PagedListController<ComplaintModel>) {
        val response = try {
            val responseBody = ApiRepository.coroutinesPostQuery(
                url = "rest/userComplaint/userComplaintList",
                map = emptyMap()
            )
            withContext(Dispatchers.IO) {
                ConvertComplaintListAction(responseBody).invoke()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            // Failures are turned into an error response carrying a user-facing message
            val errorMsg = when {
                // The checks run in order: Retrofit HTTP errors and failed connections share one
                // network-error message, while timeouts get their own.
                e is HttpException || e is ConnectException -> "网络连接异常"
                e is SocketTimeoutException -> "网络连接超时"
                e is JsonParseException -> "数据解析异常"
                else -> e.message ?: "No Message Error"
            }
            ZMResponse<List<ComplaintModel>>(errorMsg, 110, null)
        }

        // On failure data is null, so the controller receives null instead of a page.
        controller.onPageLoaded(response.data)
    }
}
