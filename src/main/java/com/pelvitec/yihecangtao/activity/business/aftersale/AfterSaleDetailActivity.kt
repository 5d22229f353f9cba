/*
 * Loads one after-sale request by the id extra and fills the screen from it in show, which also
 * rebuilds the handling rows and sets the action button's text. The loaded model is kept so the
 * buttons can act on it. The action button cancels while the state is in waiting and deletes
 * otherwise; the other button offers to dial the service phone. A cancel reloads the screen to
 * show the new state, and a delete closes it.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.coupon.dialog.HintDialogFragment
import app.helper.formatDouble
import app.helper.formatLongDate
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.setVisibleOrGone
import app.helper.showToastText
import app.order.constant.RefundStatus
import app.order.refund.holder.RefundGoodsAdapter
import app.ui.leftright.LeftAndRightTvBuilder
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel
import com.pelvitec.yihecangtao.activity.model.Goods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 售后详情 (extra "id"): state, type, amounts, reason, the goods asked back, the handling rows
 * (each shown by its checker), and the buttons: cancel while it waits, delete once closed, call
 * the service phone.
 */
class AfterSaleDetailActivity : BaseTitleActivity2(R.layout.activity_after_sale_detail) {

    /**
     * Shared with RefundGoodsAdapter; show replaces its contents and notifies the adapter.
     */
    private val goods = ArrayList<Goods>()
    /**
     * Null until the first load succeeds, so taps before that do nothing.
     */
    private var model: AfterOrderModel? = null
    private val actionButton by lazy { findViewById<AppCompatTextView>(R.id.button_one) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.after_sale_detail_title)
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RefundGoodsAdapter(goods)
        }
        // show uses the same waiting test to pick the button's text, so what the button says
        // matches what it does.
        actionButton.setOnClickListener { model?.let { if (it.appState in waiting) cancel(it) else delete(it) } }
        findViewById<View>(R.id.button_two).setOnClickListener { model?.let { call(it) } }
        load()
    }

    /**
     * Declared after onCreate, but it is set in the constructor along with the other property
     * initializers, so it is ready before any tap.
     */
    private val waiting = listOf(RefundStatus.WAIT_HANDLE, RefundStatus.WAIT_PICK)

    private fun load() = runInLifeCycle {
        showProgress()
        val response = requestZMResponse {
            // The id extra is put into the path; if the extra is missing, the text null ends up
            // there.
            val body = ApiRepository.instance.coroutinesRequest("rest/saleOrder/getUserSaleOrderById/${intent.getStringExtra("id")}")
            withContext(Dispatchers.IO) { parseAfterOrderDetail(body).invoke(this) }
        }
        dismissProgress()
        // If there is no data, the server's message is shown and the screen keeps what it had.
        response.data?.let { show(it) } ?: showToastText(response.message)
    }

    private fun show(model: AfterOrderModel) {
        this.model = model
        // An unknown state shows its raw value; an unknown type shows nothing.
        findViewById<AppCompatTextView>(R.id.after_state).text = RefundStatus.stateLabels[model.appState] ?: model.appState
        findViewById<AppCompatTextView>(R.id.after_type).text = RefundStatus.typeLabels[model.appType] ?: ""
        val rmb = getString(R.string.rmb_label_txt)
        findViewById<AppCompatTextView>(R.id.apply_amount).text = rmb + formatDouble(model.applyAmount)
        findViewById<AppCompatTextView>(R.id.refund_amount).text = rmb + formatDouble(model.refundAmount)
        findViewById<AppCompatTextView>(R.id.reason).text = model.content ?: ""
        goods.clear()
        goods.addAll(model.goods)
        findViewById<RecyclerView>(R.id.recycler).adapter?.notifyDataSetChanged()

        // The handling rows, once the platform has taken the request up or it was cancelled.
        val rows = findViewById<LinearLayout>(R.id.deal_rows)
        setVisibleOrGone(rows, AppStateNotPendingOrCanceled(model))
        // show runs again after each reload, so the old rows are removed before the new ones are
        // added.
        rows.removeAllViews()
        // Each row is added only when its checker accepts the model; the times go through
        // formatLongDate.
        LeftAndRightTvBuilder.create()
            .addRowIf(getString(R.string.after_sale_cancel_time), model.cancelTime.formatLongDate(), CancelTimeChecker(model))
            .addRowIf(getString(R.string.after_sale_deal_time), model.dealTime.formatLongDate(), DealTimeChecker(model))
            .addRowIf(getString(R.string.after_sale_deal_result), model.dealResult ?: "", DealResultChecker(model))
            .addRowIf(getString(R.string.after_sale_employee), model.employeeName ?: "", EmployeeNameChecker(model))
            .addRowIf(getString(R.string.after_sale_retract_time), model.retractTime.formatLongDate(), RetractTimeChecker(model))
            .createViews(LayoutInflater.from(this), rows).forEach { rows.addView(it) }

        actionButton.setText(if (model.appState in waiting) R.string.refund_cancel else R.string.refund_delete_record)
    }

    private fun cancel(model: AfterOrderModel) = runInLifeCycle {
        // The cancel dialog's left button confirms.
        if (HintDialogFragment.create(supportFragmentManager, "Cancel", CancelDialogFiller)) return@runInLifeCycle
        showProgress()
        val response = requestZMResponse {
            val body = ApiRepository.instance.coroutinesPostForm("rest/saleOrder/cancelSaleOrderInfo", mapOf("id" to model.id))
            withContext(Dispatchers.IO) { parseCancelResult(body).invoke(this) }
        }
        dismissProgress()
        showToastText(response.message)
        // Reloading brings in the new state and the button text that goes with it.
        if (response.success) load()
    }

    private fun delete(model: AfterOrderModel) = runInLifeCycle {
        if (HintDialogFragment.create(supportFragmentManager, "Delete", DeleteDialogFiller)) return@runInLifeCycle
        showProgress()
        val response = requestZMResponse {
            val body = ApiRepository.coroutinesDelete("rest/saleOrder/deleteSaleOrderInfo", mapOf("id" to model.id))
            withContext(Dispatchers.IO) { parseDeleteResult(body).invoke(this) }
        }
        dismissProgress()
        showToastText(response.message)
        // The record is gone, so the screen closes instead of reloading.
        if (response.success) finish()
    }

    // The call dialog's right button dials.
    private fun call(model: AfterOrderModel) = runInLifeCycle {
        // Without a phone number, the dialer opens with an empty number.
        val phone = model.servicePhone ?: ""
        if (HintDialogFragment.create(supportFragmentManager, "Call", callDialogFillerOf(phone))) {
            // ACTION_DIAL opens the dialer with the number filled in; the call is only placed when
            // the user starts it.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
        }
    }
}
