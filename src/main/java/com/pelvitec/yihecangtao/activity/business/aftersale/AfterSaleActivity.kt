/*
 * Shows the user's after-sale requests as a paged list and handles the actions on each row.
 * setupListPage builds the list around records and calls the loader with a page number and a size.
 * The adapter's three row callbacks open the detail, cancel or delete. Cancel and delete wait for
 * a confirm dialog, post the request, show the server's message and reload the list on success.
 * onResume also reloads, so the list is fresh after the detail screen.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import android.content.Intent
import android.os.Bundle
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.coupon.dialog.HintDialogFragment
import app.ext.setupListPage
import app.form.PagedListController
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.to
import app.order.refund.holder.AfterSaleAdapter
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 售后: the user's after-sale requests, paged, newest first (rest/saleOrder/userSaleOrderList).
 * A row's buttons cancel a request still waiting, delete a closed one, or open its detail.
 */
class AfterSaleActivity : BaseTitleActivity2(R.layout.view_common_list) {

    /**
     * The same list goes both to setupListPage and to the adapter, so the controller and the rows
     * work on one list.
     */
    private val records = ArrayList<AfterOrderModel>()
    private lateinit var controller: PagedListController<AfterOrderModel>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.after_sale_title)
        // page and rows are sent to the server as current and size.
        controller = setupListPage(this, records, R.string.empty_no_after_sale, R.mipmap.kong_dd) { page, rows, c ->
            runInLifeCycle {
                val response = requestZMResponse {
                    ApiRepository.instance.coroutinesRequest("rest/saleOrder/userSaleOrderList", mapOf("current" to page, "size" to rows))
                        .to<List<AfterOrderModel>>()
                }
                if (!response.success) showToastText(response.message)
                // Also called after a failure, with data null, so the controller hears back on
                // every request.
                c.onPageLoaded(response.data)
            }
        }
        controller.recyclerView.adapter = object : AfterSaleAdapter(records) {
            // The row's right button: 查看详情
            override fun onRefundClick(model: AfterOrderModel?) {
                model ?: return
                // The detail screen builds its request path from this id extra.
                startActivity(Intent(this@AfterSaleActivity, AfterSaleDetailActivity::class.java).putExtra("id", model.id))
            }

            // The row's left button while the request waits: 取消
            override fun onDetailClick(model: AfterOrderModel?) {
                model?.let { cancel(it) }
            }

            // The row's left button once it is closed: 删除记录
            override fun onLogisticsClick(model: AfterOrderModel?) {
                model?.let { delete(it) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate, and again on return from the detail screen, where the
        // request may have been cancelled or deleted.
        controller.reload()
    }

    // The cancel dialog's left button confirms.
    private fun cancel(model: AfterOrderModel) = runInLifeCycle {
        // create suspends until the dialog is answered and returns true for its right button. Here
        // the right button backs out, so no request is sent.
        if (HintDialogFragment.create(supportFragmentManager, "Cancel", CancelDialogFiller)) return@runInLifeCycle
        showProgress()
        val response = requestZMResponse {
            val body = ApiRepository.instance.coroutinesPostForm("rest/saleOrder/cancelSaleOrderInfo", mapOf("id" to model.id))
            // The reply is parsed on the IO dispatcher, off the main thread.
            withContext(Dispatchers.IO) { parseCancelResult(body).invoke(this) }
        }
        dismissProgress()
        showToastText(response.message)
        if (response.success) controller.reload()
    }

    // The delete dialog's left button confirms.
    private fun delete(model: AfterOrderModel) = runInLifeCycle {
        if (HintDialogFragment.create(supportFragmentManager, "Delete", DeleteDialogFiller)) return@runInLifeCycle
        showProgress()
        val response = requestZMResponse {
            val body = ApiRepository.coroutinesDelete("rest/saleOrder/deleteSaleOrderInfo", mapOf("id" to model.id))
            withContext(Dispatchers.IO) { parseDeleteResult(body).invoke(this) }
        }
        dismissProgress()
        showToastText(response.message)
        if (response.success) controller.reload()
    }
}
