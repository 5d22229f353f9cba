/*
 * Shows the user's invoices as a paged list. setupListPage calls the loader lambda with a page
 * number and size; the lambda requests rest/invoice/list with current and size, converts the body
 * on the IO dispatcher and hands the data to loader.onPageLoaded. On a failure the message is
 * toasted and onPageLoaded gets null. The adapter and the list page share the same list, and
 * tapping a row opens InvoiceDetailActivity with that row's id.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.ext.setupListPage
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycleScope
import app.order.adapter.InvoiceAdapter
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.model.InvoiceModel
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 开票历史: the invoices applied for, page by page (rest/invoice/list); a row opens its detail.
 */
class InvoiceHistoryActivity : BaseTitleActivity2(R.layout.view_common_list) {

    /**
     * Shared by setupListPage and the adapter; the click handler reads the id from it by position.
     */
    private val list = ArrayList<InvoiceModel>()
    private val adapter by lazy {
        InvoiceAdapter(list) {
            startActivity(Intent(this, InvoiceDetailActivity::class.java).putExtra("id", list[it].id))
        }
    }
    private val refreshList by lazy {
        setupListPage(this, list, R.string.empty_no_invoice, R.mipmap.kong_fp) { page, size, loader ->
            runInLifeCycleScope {
                // Any failure other than cancellation is shown and becomes a response with null data, so the page is still delivered.
                val result: ZMResponse<List<InvoiceModel>> = try {
                    val body = ApiRepository.instance.coroutinesGet("rest/invoice/list", mapOf("current" to page, "size" to size))
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<List<InvoiceModel>>(body) {}.invoke(body)
                    }
                } catch (throwable: Throwable) {
                    // Rethrown so that a closed page stops the coroutine instead of showing a
                    // toast.
                    if (throwable is CancellationException) throw throwable
                    throwable.printStackTrace()
                    // HTTP and connection errors share one message; other errors use their own
                    // message or a fixed fallback.
                    val message = when (throwable) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> throwable.message ?: "No Message Error"
                    }
                    Toast.makeText(this@InvoiceHistoryActivity, message, Toast.LENGTH_SHORT).show()
                    ZMResponse(message, 110, null)
                }
                loader.onPageLoaded(result.data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_history_title)
        // The first access here creates refreshList lazily; the first load runs after the adapter
        // is attached.
        refreshList.recyclerView.adapter = adapter
        refreshList.reload()
    }
}
