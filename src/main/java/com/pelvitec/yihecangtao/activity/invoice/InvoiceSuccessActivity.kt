/*
 * Loads the new invoice's detail for the "id" extra with a JSON POST to rest/invoice/detail, then
 * shows either the postage due or a plain success hint. The loaded detail is kept and drives the
 * pay button: paying uses its payNo and payType, and a successful payment reloads the detail so
 * its state is checked again. When the load fails, the error is shown and the pay button stays
 * visible, so a tap retries the load. The detail and done buttons both finish with RESULT_OK.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.ext.AppCache
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.formatDouble
import app.helper.runInLifeCycleScope
import app.helper.setClickEvent
import app.helper.setVisibleIf
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.share.ShareLoginManager
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.model.InvoiceDetailModel
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 申请成功: shown after InvoiceApplyActivity's submit (extra "id", the new invoice). While the
 * invoice waits for its postage (WAIT_PAY) the postage is paid here by the pay type picked on the
 * form; done answers RESULT_OK, which closes the form too.
 */
class InvoiceSuccessActivity : BaseTitleActivity2(R.layout.activity_invoice_success), View.OnClickListener {

    private val hintText by lazy { findViewById<AppCompatTextView>(R.id.hint_tv) }
    private val payButton by lazy { findViewById<View>(R.id.pay_button) }
    private var detail: InvoiceDetailModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_success_title)
        setClickEvent(R.id.pay_button)
        setClickEvent(R.id.detail_button)
        setClickEvent(R.id.done_button)
        loadData()
    }

    private fun loadData() {
        runInLifeCycleScope {
            // A missing extra sends an empty id.
            val id = intent.getStringExtra("id") ?: ""
            var errMsg: String? = null
            // Network and parsing failures become a response with code 110 and no data, plus
            // errMsg, so the rest follows a single path.
            val res = try {
                val body = ApiRepository.coroutinesPostRequest("rest/invoice/detail", mapOf("id" to id).toJsonRequestBody())
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<InvoiceDetailModel>(body) {}.invoke(body)
                }
            } catch (ex: Throwable) {
                ex.printStackTrace()
                errMsg = when (ex) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> ex.message ?: "No Message Error"
                }
                ZMResponse<InvoiceDetailModel>(errMsg, 110, null)
            }
            // Set before the error check, so after a failed load detail is null and a pay tap
            // reloads instead of paying.
            detail = res.data
            if (errMsg != null) {
                hintText.text = errMsg
                payButton.visibility = View.VISIBLE
                return@runInLifeCycleScope
            }
            // A null detail, or any state other than WAIT_PAY, shows the success hint and does not
            // show the pay button.
            val waitPay = res.data?.state == "WAIT_PAY"
            hintText.text = if (waitPay) {
                getString(R.string.invoice_success_post_fee, res.data?.postFee.formatDouble())
            } else {
                getString(R.string.invoice_success_hint)
            }
            payButton.setVisibleIf { waitPay }
        }
    }

    private fun payPostage(model: InvoiceDetailModel) {
        runInLifeCycleScope {
            showProgress()
            val params = mapOf("orderNo" to model.payNo)
            // Any payType other than "ALI_PAY", including null, goes to WeChat, whose API is set
            // up from AppCache first.
            val paid = if (model.payType == "ALI_PAY") {
                ShareLoginManager.payAlipay(this, "rest/pay/ali/payInfo", params)
            } else {
                ShareLoginManager.initWxApi(this, AppCache.instance.wxAppId, AppCache.instance.wxSecret)
                ShareLoginManager.payWx("rest/pay/wx/payInfo", params, lifecycleScope)
            }
            dismissProgress()
            // Compared to true, so both null and false count as a failed payment.
            if (paid == true) {
                loadData()
            } else {
                showToastText("支付失败")
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Without a loaded detail, the tap retries the load.
            R.id.pay_button -> detail?.let { payPostage(it) } ?: loadData()
            R.id.detail_button -> {
                startActivity(Intent(this, InvoiceDetailActivity::class.java).putExtra("id", intent.getStringExtra("id")))
                // The detail button also answers RESULT_OK, just as done does.
                finishWithOk()
            }
            R.id.done_button -> finishWithOk()
        }
    }
}
