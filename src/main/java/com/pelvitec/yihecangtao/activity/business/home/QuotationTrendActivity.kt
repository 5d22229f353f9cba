/*
 * Loads the price records of the currently selected city once, when the screen opens, and shows
 * them in the list. An empty result shows an empty view with its own text. A failure only shows
 * the message.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.api.AppUrls
import app.base.BaseTitleActivity2
import app.ext.GlobalState
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.to
import app.ui.adapter.QuotationListAdapter
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.Quotation

/**
 * 行情走势: today's price of the chosen city's goods against their last recorded price
 * (QuotationListAdapter rows), opened from the home tab.
 */
class QuotationTrendActivity : BaseTitleActivity2(R.layout.activity_quotation_trend) {

    /**
     * The adapter holds this same list, so it is refilled in place.
     */
    private val quotations = ArrayList<Quotation>()
    /**
     * Built on first use, when the RecyclerView is set up.
     */
    private val mAdapter by lazy { QuotationListAdapter(quotations) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "行情走势"
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@QuotationTrendActivity)
            adapter = mAdapter
        }
        requestData()
    }

    private fun requestData() {
        runInLifeCycle {
            showProgress()
            val res = requestZMResponse {
                ApiRepository.instance.coroutinesGet(
                    AppUrls.CITY_GOODS_PRICE_RECORD_LIST,
                    mapOf("cityCode" to (GlobalState.cityLiveData.value?.cityCode ?: ""))
                ).to<List<Quotation>>()
            }
            dismissProgress()
            if (res.success) {
                // A success replaces the whole list. A failure leaves it as it was, which is empty
                // on this one load.
                quotations.clear()
                quotations.addAll(res.data.orEmpty())
                if (quotations.isEmpty()) {
                    // The empty view is set only when there are no records, and before the notify,
                    // so it shows together with the refresh.
                    mAdapter.setEmptyView(R.layout.view_empty)
                    mAdapter.emptyLayout?.findViewById<TextView>(R.id.empty_text)?.text = "暂无行情"
                }
                mAdapter.notifyDataSetChanged()
            } else {
                showToastText(res.message)
            }
        }
    }
}
