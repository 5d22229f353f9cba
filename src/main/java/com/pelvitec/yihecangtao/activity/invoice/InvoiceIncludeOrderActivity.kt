package com.pelvitec.yihecangtao.activity.invoice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseTitleActivity2
import app.ext.setupListPage
import cn.shuxiangmendi.user.R
import app.order.complaint.OrderSelectAdapter
import com.pelvitec.yihecangtao.activity.model.OrderModel

class InvoiceIncludeOrderActivity : BaseTitleActivity2(R.layout.view_common_list) {

    /**
     * orders backs the adapter and is filled by the page loader; orderList keeps the full list
     * handed over by start().
     */
    private val orders = ArrayList<OrderModel>()
    private val orderList = ArrayList<OrderModel>()
    private val adapter by lazy {
        OrderSelectAdapter(orders)
    }
    private val refreshList  by lazy {
        setupListPage(this, orders, R.string.empty_no_order, R.mipmap.kong_dd) { _, _, loader ->
            loader.onPageLoaded(orderList)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cleared when the screen finishes, so the companion does not keep the list and a launch without
        // start() shows an empty list.
        orderList.addAll(pendingOrders ?: emptyList())
        setTitle(R.string.invoice_detail_order_list_title)
        refreshList.recyclerView.adapter = adapter
        // The loader returns all of orderList as one page, so load-more and refresh are turned
        // off.
        refreshList.reload()
        refreshList.disableLoadMore()
        refreshList.disableRefresh()
    }

    override fun onDestroy() {
        if (isFinishing) pendingOrders = null
        super.onDestroy()
    }

    companion object {
        fun start(ctx: Activity, orders: List<OrderModel>) {
            pendingOrders = orders
            ctx.startActivity(Intent(ctx, InvoiceIncludeOrderActivity::class.java))
        }
        // Handed over by start(), read in onCreate and cleared when the screen finishes
        private var pendingOrders: List<OrderModel>? = null
    }
}
