/*
 * Activity that lists orders awaiting an invoice, lets the user tick them, shows how many are
 * ticked and their summed pay amount, and hands the ticked orders to InvoiceApplyActivity. The
 * lazy refreshList drives loading: each load fetches the pending list, turns any failure into a
 * toast and an empty result, pre-ticks ids held in old, then recalculates the totals. Row toggles
 * in the adapter and the select-all button both end in calculate, which reads the shared list. An
 * OK result from the launched screen closes this one.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import app.order.complaint.OrderSelectAdapter
import com.pelvitec.yihecangtao.activity.model.OrderModel
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.ext.setupListPage
import app.helper.ZMResponseConverter
import app.helper.formatDouble
import app.helper.color
import app.helper.runInLifeCycleScope
import app.helper.setClickEvent
import app.helper.setVisibleIf
import com.velviren.core.network.ZMResponse
import app.form.SpanBuilder
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class InvoiceSelectActivity : BaseTitleActivity2(R.layout.activity_invoice_choose_order), View.OnClickListener {
    private val list = ArrayList<OrderModel>()
    private val adapter by lazy {
        OrderSelectAdapter(list) {
            calculate()
        }
    }
    /**
     * Lazy, so the list page is built on first use in onCreate; the loader callback does not pass
     * page or pageSize to the request.
     */
    private val refreshList by lazy {
        setupListPage(this, list, R.string.empty_no_invoice_goods, R.mipmap.kong_fp) { page, pageSize, loader ->
            runInLifeCycleScope {
                val result: ZMResponse<List<OrderModel>> = try {
                    val body = ApiRepository.instance.coroutinesPostQuery("rest/invoice/awaitList")
                    withContext(Dispatchers.IO) {
                        // The anonymous subclass records List<OrderModel> as its superclass type
                        // argument, which reflection can read despite erasure.
                        object : ZMResponseConverter<List<OrderModel>>(body) {}.invoke(body)
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                    val message = if (throwable is HttpException || throwable is ConnectException) {
                        "网络连接异常"
                    } else if (throwable is SocketTimeoutException) {
                        "网络连接超时"
                    } else if (throwable is JsonParseException) {
                        "数据解析异常"
                    } else {
                        throwable.message ?: "No Message Error"
                    }
                    // A cancelled coroutine still yields the fallback response, but no toast is
                    // shown for it.
                    if (throwable !is CancellationException) {
                        Toast.makeText(this@InvoiceSelectActivity, message, Toast.LENGTH_SHORT).show()
                    }
                    // Failures become a response with null data, so the code below treats them as
                    // an empty page.
                    ZMResponse(message, 110, null)
                }
                val models = result.data ?: emptyList()
                // Pre-select loaded orders whose ids are still pending in [old]
                for (model in models) {
                    if (old.contains(model.id)) {
                        model.select = true
                        // Removing the id means it is pre-ticked only once, even if the same order
                        // appears in a later load.
                        old.remove(model.id)
                    }
                }
                loader.onPageLoaded(models)
                calculate()
                // The total text and bottom bar stay hidden while nothing is loaded.
                total.setVisibleIf { list.isNotEmpty() }
                bottomBar.setVisibleIf { list.isNotEmpty() }
            }
        }
    }

    private val old = ArrayList<String>()
    private val total: AppCompatTextView by lazy { findViewById(R.id.total_tv) }
    private val bottomBar: View by lazy { findViewById(R.id.bottom_bar) }

    private fun calculate() {
        // Example: ticked orders paying 10.5 and null give "2个订单，共" plus 10.5 formatted, then "元";
        // a null payMoney adds 0.
        val totalCount = list.count { it.select }
        var sum = 0.0
        list.filter { it.select }.forEach { sum += it.payMoney ?: 0.0 }
        val payMoney = sum.formatDouble()
        total.text = SpanBuilder.create()
            .appendStyled(totalCount.toString(), color(R.color.color_FE6B00), 14)
            .appendStyled("个订单，共", color(R.color.color_8F8F8F), 14)
            .appendStyled(payMoney, color(R.color.color_FE0001), 14)
            .appendStyled("元", color(R.color.color_8F8F8F), 14)
            .text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.invoice_goods_open)
        // The adapter is attached before reload so rows from the first load have somewhere to
        // show.
        refreshList.recyclerView.adapter = adapter
        refreshList.disableRefresh()
        refreshList.reload()

        setClickEvent(R.id.confirm_button)
        setClickEvent(R.id.select_all)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.confirm_button -> {
                val orders = list.filter { it.select }
                InvoiceApplyActivity.start(this, orders, 9999)
            }

            R.id.select_all -> {
                // The button's own selected state is the toggle. The first tap ticks every order,
                // and the next tap unticks them all, regardless of any rows ticked by hand.
                view.isSelected = !view.isSelected
                list.forEach {
                    it.select = view.isSelected
                }
                // A full refresh is used because every row's tick may have changed.
                adapter.notifyDataSetChanged()
                calculate()
            }
        }
    }
}
