/*
 * Shows one invoice. Binding creates the view model and binds it and this screen, which handles
 * the InvoiceView actions. It then loads the invoice whose id comes from the intent. The request
 * runs in a lifecycle coroutine, and the response is converted on the IO dispatcher. Any failure
 * other than cancellation becomes a ZMResponse, so success and failure take the same path. A
 * successful detail goes to the view model, where the logistics and order-list actions read it;
 * otherwise the message is shown and the screen closes.
 */
package com.pelvitec.yihecangtao.activity.invoice

import androidx.lifecycle.ViewModelProvider
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.invoice.InvoiceDetailViewModel
import app.invoice.InvoiceView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.databinding.ActivityInvoiceDetailBinding
import com.pelvitec.yihecangtao.activity.model.InvoiceDetailModel
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class InvoiceDetailActivity : BaseTitleActivity<ActivityInvoiceDetailBinding>(R.layout.activity_invoice_detail), InvoiceView {

    private lateinit var vm: InvoiceDetailViewModel

    override fun onBindViewModel(binding: ActivityInvoiceDetailBinding) {
        setTitle(R.string.invoice_detail_title)
        vm = ViewModelProvider(this).get(InvoiceDetailViewModel::class.java)
        binding.setVariable(2, this)
        binding.setVariable(3, vm)
        loadData()
    }

    private fun loadData() {
        runInLifeCycleScope {
            // A missing extra is still posted, as an empty id.
            val id = intent.getStringExtra("id") ?: ""
            showProgress()
            val res = try {
                val responseBody = ApiRepository.coroutinesPostRequest("rest/invoice/detail", mapOf("id" to id).toJsonRequestBody())
                withContext(Dispatchers.IO) {
                    val converter = object : ZMResponseConverter<InvoiceDetailModel>(responseBody) {}
                    converter(responseBody)
                }
            } catch (ex: Throwable) {
                // Cancellation must propagate so the lifecycle scope can stop; catching it would
                // toast an error and finish a screen that is already going away.
                if (ex is CancellationException) throw ex
                ex.printStackTrace()
                val errMsg = when (ex) {
                    is HttpException,
                    is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> ex.message ?: "No Message Error"
                }
                // Wrapping the message in a response lets the code below handle a thrown failure
                // the same way as a reply.
                ZMResponse<InvoiceDetailModel>(errMsg, 110, null)
            }
            // Reached on both paths because the catch rethrows only a cancellation, so the
            // progress indicator is always dismissed.
            dismissProgress()
            if (res.success) {
                vm.bindInvoiceDetail(res.data)
            } else {
                showToastText(res.message)
                finish()
            }
        }
    }

    override fun onViewLogistic() {
        // Does nothing while no detail is held; a missing carrier or tracking number is passed on
        // as an empty string.
        vm.invoiceDetail?.let {
            InvoiceLogisticActivity.launch(this, it.postCompany.orEmpty(), it.postNumber.orEmpty())
        }
    }

    override fun onOrderList() {
        vm.invoiceDetail?.orderList?.let {
            InvoiceIncludeOrderActivity.start(this, it)
        }
    }

}
