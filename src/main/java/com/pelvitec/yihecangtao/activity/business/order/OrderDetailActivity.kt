/*
 * Loads one order from rest/order/info and hands it to OrderDetailAdapter, which draws the whole
 * page. The request is made once in onCreate, with a progress indicator while it runs and a toast
 * if it fails.
 */
package com.pelvitec.yihecangtao.activity.business.order

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.to
import app.order.list.OrderDetailAdapter
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * 订单详情: started with the extra "orderId" (the order lists) or "orderNo" (MainActivity.openOrder);
 * rest/order/info answers the order, shown by OrderDetailAdapter (map header, goods rows, footer).
 */
class OrderDetailActivity : BaseTitleActivity2(R.layout.activity_order_detail) {

    private val recycler by lazy { findViewById<RecyclerView>(R.id.recycler) }
    private val adapter by lazy { OrderDetailAdapter(lifecycle, null) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.order_detail_title)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter

        // An orderId extra takes precedence: with orderId "12" the query is id=12 and any orderNo
        // is ignored. With neither extra the query is orderNo with an empty string.
        val param = intent.getStringExtra("orderId")?.let { mapOf("id" to it) }
            ?: mapOf("orderNo" to (intent.getStringExtra("orderNo") ?: ""))
        runInLifeCycle {
            showProgress()
            val response = requestZMResponse { ApiRepository.instance.coroutinesRequest("rest/order/info", param).to<OrderModel>() }
            dismissProgress()
            if (response.success) {
                // The adapter holds the order itself, so the new value needs a full refresh to be
                // drawn.
                adapter.order = response.data
                adapter.notifyDataSetChanged()
            } else {
                showToastText(response.message)
            }
        }
    }
}
