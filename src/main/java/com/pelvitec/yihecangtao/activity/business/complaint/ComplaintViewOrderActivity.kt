/*
 * Shows the orders named in the "orderIds" extra. The ids are read one at a time into the list the
 * RecyclerView's adapter already holds, and the view is refreshed once after the last request.
 */
package com.pelvitec.yihecangtao.activity.business.complaint

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.to
import app.order.complaint.OrderSelectAdapter
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderModel

/**
 * The orders of an order complaint (extra "orderIds", comma-separated), each read with
 * rest/order/info; a row opens the order's detail.
 */
class ComplaintViewOrderActivity : BaseTitleActivity2(R.layout.activity_complaint_view_order) {

    /**
     * The adapter is given this same list, so an order added here shows after the next notify.
     */
    private val orders = ArrayList<OrderModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.complaint_view_order_title)
        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = OrderSelectAdapter(orders)
        // Blank entries are dropped. A missing extra sends no requests, and "12,,13" gives two
        // ids.
        val ids = intent.getStringExtra("orderIds").orEmpty().split(",").filter { it.isNotBlank() }
        runInLifeCycle {
            showProgress()
            for (id in ids) {
                val response = requestZMResponse { ApiRepository.instance.coroutinesRequest("rest/order/info", mapOf("id" to id)).to<OrderModel>() }
                // A failed id shows its message and is skipped, so the list can hold fewer rows
                // than there are ids. The rows keep the ids' order.
                if (response.success) response.data?.let { orders.add(it) } else showToastText(response.message)
            }
            dismissProgress()
            // One refresh after every request has finished.
            recycler.adapter?.notifyDataSetChanged()
        }
    }
}
