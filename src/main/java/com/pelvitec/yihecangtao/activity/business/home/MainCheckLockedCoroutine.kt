/*
 * Requests the current user's record by userId and parses it with MainUserParseCoroutine on the IO
 * dispatcher. When the user's isLock is PROHIBIT, it shows a ConfirmDialog whose confirm action is
 * MainDialogDismissAction.
 */
package com.pelvitec.yihecangtao.activity.business.home

import androidx.fragment.app.FragmentManager
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import app.api.ApiRepository
import app.coupon.dialog.ConfirmDialog
import java.net.ConnectException
import java.net.SocketTimeoutException

class MainCheckLockedCoroutine {

    /**
     * Fetches the current user. If the account is prohibited, it shows a confirm dialog whose
     * action exits.
     */
    suspend fun run(manager: FragmentManager) {
        val response: ZMResponse<UserModel> = try {
            val body = ApiRepository.instance.requestGet("rest/user/${ApiRepository.instance.userId}")
            // the body is parsed off the calling dispatcher
            withContext(Dispatchers.IO) {
                MainUserParseCoroutine(body).invoke()
            }

        } catch (e: Throwable) {
            e.printStackTrace()

            // A request or parse failure becomes a local response with code 110 and null data, so
            // run never throws it. The message is a fixed text for network, timeout and parse
            // errors, otherwise the exception's own message.
            val message = when (e) {
                is HttpException -> "网络连接异常"
                is ConnectException -> "网络连接异常"
                is SocketTimeoutException -> "网络连接超时"
                is JsonParseException -> "数据解析异常"
                else -> e.message ?: "No Message Error"
            }
            ZMResponse(message, 110, null)
        }
        // A failed response, missing data or any other isLock value ends run without showing
        // anything.
        if(response.success && response.data != null){
            val userModel = response.data
            if(userModel?.isLock == "PROHIBIT"){
                // The dialog is added under the tag Locked on the given manager.
                ConfirmDialog().setParams(
                    title = "提示",
                    content = "您的账号已被禁用,请联系平台客服",
                    confirmTxt = "确定",
                    confirm = MainDialogDismissAction
                ).show(manager, "Locked")
            }
        }
    }
}
