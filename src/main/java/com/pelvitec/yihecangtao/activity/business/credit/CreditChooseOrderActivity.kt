/*
 * Lists the user's credit bills for selection and passes the chosen ones to repayment. A lazily
 * built list page fetches all bills with one fixed request, ignoring page and size, and converts
 * the body on the IO dispatcher. Any failure other than cancellation becomes an error response
 * with code 110 and no data, so the loader gets an empty list. The shared list is filled by the
 * loader, shown by the adapter and totalled again by calculate after loading, from the adapter's
 * callback and after select-all.
 */
package com.pelvitec.yihecangtao.activity.business.credit

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.order.complaint.OrderSelectAdapter
import app.ext.setupListPage
import com.pelvitec.yihecangtao.activity.model.OrderModel
import com.pelvitec.yihecangtao.activity.payment.TellerActivity
import app.helper.ZMResponseConverter
import app.helper.color
import app.helper.concat
import app.helper.formatDouble
import app.helper.runInLifeCycleScope
import app.helper.setClickEvent
import app.helper.setVisibleIf
import app.helper.showToastText
import com.velviren.core.network.ZMResponse
import app.form.SpanBuilder
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * <p>描述：信用订单</p>
 */
class CreditChooseOrderActivity : BaseTitleActivity2(R.layout.activity_invoice_choose_order), View.OnClickListener {

    private val list = ArrayList<OrderModel>()
    private val allView by lazy { findViewById<AppCompatTextView>(R.id.select_all) }
    /**
     * The adapter's callback runs calculate so the count, amount and select-all state follow each
     * change it reports.
     */
    private val adapter by lazy { OrderSelectAdapter(list) { calculate() } }
    /**
     * Holds ids of bills to mark selected when loaded; each matched id is removed, so it restores
     * a selection only once.
     */
    private val old = ArrayList<String>()
    private val bottomBar by lazy { findViewById<View>(R.id.bottom_bar) }

    private val refreshList by lazy {
        setupListPage(this, list, R.string.empty_no_order, R.mipmap.kong_dd) { page, size, loader ->
            runInLifeCycleScope {
                val response: ZMResponse<List<OrderModel>> = try {
                    val body: ResponseBody = ApiRepository.coroutinesGet("rest/credit/creditBillAll")
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<List<OrderModel>>(body) {}.invoke(body)
                    }
                } catch (e: Throwable) {
                    // Rethrown so that cancelling the lifecycle scope stops the coroutine instead
                    // of becoming an error response.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    val message = when (e) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> e.message ?: "No Message Error"
                    }
                    ZMResponse(message, 110, null)
                }
                // Null data, as in the error response, is treated as an empty list.
                val data = response.data.orEmpty()
                data.forEach { model ->
                    if (old.contains(model.id)) {
                        model.select = true
                        old.remove(model.id)
                    }
                }
                loader.onPageLoaded(data)
                calculate()
                // The total and bottom bar are shown only when the list holds at least one bill.
                setVisibleIf(total) { list.isNotEmpty() }
                setVisibleIf(bottomBar) { list.isNotEmpty() }
            }
        }
    }

    private val total by lazy { findViewById<AppCompatTextView>(R.id.total_tv) }

    private fun calculate() {
        val count = list.count { it.select }
        // A null payMoney counts as 0.0, so bills of 12.5 and null sum to 12.5 before formatting.
        val money = list.filter { it.select }.sumOf { it.payMoney ?: 0.0 }.formatDouble()
        //显示已选订单数量及金额
        val text = SpanBuilder.create()
            .appendStyled(count.toString(), color(R.color.color_FE6B00), 14)
            .appendStyled("个订单，共", color(R.color.color_8F8F8F), 14)
            .appendStyled(money, color(R.color.color_FE0001), 14)
            .appendStyled("元", color(R.color.color_8F8F8F), 14)
            .build()
        total.text = text
        // For an empty list count and size are both 0, so select-all is shown as selected.
        allView.isSelected = count == list.size
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result closes this screen, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm_button -> {
                // Only selected bills with a non-empty creditOrderNo are paid; the total sums the
                // same bills.
                val values = list.filter { !it.creditOrderNo.isNullOrEmpty() && it.select }
                val code = values.map { it.creditOrderNo }.concat(",")
                val total = values.sumOf { it.payMoney ?: 0.0 }
                // An empty code means no eligible bill is selected, so a prompt is shown instead
                // of opening the teller.
                if (code.isEmpty()) {
                    showToastText("请选择要还款的订单")
                } else {
                    Log.d("Page", "OrderNo = $code")
                    TellerActivity.start(
                        this,
                        "Repayment",
                        33, code, "", total
                    )
                }
            }

            R.id.select_all -> {
                // Select-all only sets selection; nothing here clears it.
                v?.isSelected = true
                list.forEach { it.select = true }
                adapter.notifyDataSetChanged()
                calculate()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.credit_repay_now)
        // The adapter is attached before reload so the loaded bills are shown through it.
        refreshList.recyclerView.adapter = adapter
        refreshList.disableRefresh()
        refreshList.reload()
        setClickEvent(R.id.confirm_button)
        setClickEvent(R.id.select_all)
    }
}
