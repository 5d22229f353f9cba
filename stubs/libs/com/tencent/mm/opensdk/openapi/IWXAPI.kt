// Stand-in for the WeChat SDK (com.tencent.mm.opensdk). There is no WeChat app here: a request is
// answered as WeChat answers when the user backs out (ERR_USER_CANCEL), through the app's
// <package>.wxapi.WXEntryActivity (WXPayEntryActivity for pay), so sign-in fails and a payment
// stays unpaid. A test may set [answerForTests] (test code only).
package com.tencent.mm.opensdk.openapi

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth

interface IWXAPI {
    fun registerApp(appId: String?): Boolean
    fun sendReq(req: BaseReq?): Boolean
    fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean
}

interface IWXAPIEventHandler {
    fun onReq(req: BaseReq?)
    fun onResp(resp: BaseResp?)
}

object WXAPIFactory {
    /** The error code a request is answered with; tests alone may change it. */
    @JvmStatic
    var answerForTests = BaseResp.ErrCode.ERR_USER_CANCEL

    @JvmStatic
    fun createWXAPI(context: Context, appId: String?): IWXAPI = StandInApi(context.applicationContext)

    private class StandInApi(private val context: Context) : IWXAPI {
        override fun registerApp(appId: String?) = true

        override fun sendReq(req: BaseReq?): Boolean {
            req ?: return false
            val entry = if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) "WXPayEntryActivity" else "WXEntryActivity"
            val intent = Intent().setComponent(ComponentName(context.packageName, "${context.packageName}.wxapi.$entry"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("_wxapi_command_type", req.getType())
                .putExtra("_wxapi_baseresp_errcode", answerForTests)
                .putExtra("_wxapi_sendauth_resp_state", (req as? SendAuth.Req)?.state)
            return try {
                context.startActivity(intent)
                true
            } catch (e: RuntimeException) {
                false
            }
        }

        override fun handleIntent(intent: Intent?, handler: IWXAPIEventHandler?): Boolean {
            val type = intent?.getIntExtra("_wxapi_command_type", 0) ?: 0
            if (type == 0 || handler == null) return false
            val resp = if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp("", intent!!.getStringExtra("_wxapi_sendauth_resp_state"))
            } else {
                BaseResp(type)
            }
            resp.errCode = intent!!.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_USER_CANCEL)
            handler.onResp(resp)
            return true
        }
    }
}
