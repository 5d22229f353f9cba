/*
 * Builds an after-sale request from an order's goods and posts it. load fetches the goods by order
 * number and wraps each line in a GoodsItem. A row tap toggles the line as picked and fills in its
 * amount, and a tap on the amount lets the user set a lower one. showTotal keeps the sum of the
 * picked amounts on screen. The type and reason lists are single-choice, with one option checked
 * from the start, which submit relies on when it reads the checked ones.
 */
package com.pelvitec.yihecangtao.activity.business.aftersale

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.OptionViewHolder
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.coupon.adapter.ImageListAdapter
import app.coupon.adapter.OptionListAdapter
import app.coupon.adapter.SelectableOption
import app.helper.formatDouble
import app.helper.requestZMResponse
import app.helper.runInLifeCycle
import app.helper.setVisibleIf
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.constant.RefundStatus
import app.order.refund.holder.EditCallback
import app.order.refund.holder.EditGoodsAdapter
import app.refund.dialog.RefundCallback
import app.refund.dialog.RefundEditDialog
import app.refund.order.GoodsItem
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.OrderModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 申请售后 for an order (extras "orderNo", "orderId"): the order's goods to pick (a row tap picks it,
 * a tap on its amount asks the amount to refund for it, at most its goods amount), the kind
 * (refund only / return and refund), the reason, a description and up to 3 pictures; submit posts
 * rest/saleOrder/addSaleOrderInfo.
 */
class AfterSaleApplyActivity : BaseTitleActivity2(R.layout.activity_after_sale_apply), EditCallback {

    companion object {
        fun start(activity: FragmentActivity, order: OrderModel) {
            activity.startActivity(Intent(activity, AfterSaleApplyActivity::class.java)
                .putExtra("orderNo", order.orderNo).putExtra("orderId", order.id))
        }
    }

    /**
     * For each line, isEnabled tells whether it is picked, and setVisible writes that flag.
     * getTitle holds the amount to refund as text, and getPrice is sent as the quantity applied
     * for.
     */
    private val goods = ArrayList<GoodsItem>()
    private val goodsAdapter = EditGoodsAdapter(goods, this)
    /**
     * The first type is checked in onCreate; the checked type's title is sent as appType.
     */
    private val types = listOf(ApplyFormTitleOption(RefundStatus.REFUND), ApplyFormTitleOption(RefundStatus.RETURN))
    /**
     * Lazy because the activity's resources can only be read once it is attached, which happens
     * after the constructor runs.
     */
    private val reasons by lazy { resources.getStringArray(R.array.after_sale_reasons).map { ApplyFormNamedOption(it) } }
    private lateinit var images: ImageListAdapter
    private val totalView by lazy { findViewById<AppCompatTextView>(R.id.total_tv) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.after_sale_apply_title)
        findViewById<RecyclerView>(R.id.recycler).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = goodsAdapter
        }
        // submit reads the checked type and reason with first, which throws if none is checked.
        // Checking one option here, plus the single-choice tap, keeps exactly one checked in each
        // list.
        types[0].setChecked(true)
        options(R.id.type_recycler, types) { label -> RefundStatus.typeLabels[label] ?: label }
        reasons.first().setChecked(true)
        options(R.id.reason_recycler, reasons) { it }
        // Three picture slots, laid out four to a row below; empty slots are dropped when the urls
        // are joined on submit.
        images = ImageListAdapter(this, 3, R.mipmap.add_pic)
        findViewById<RecyclerView>(R.id.image_recycler).apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = images
        }
        findViewById<android.view.View>(R.id.submit_bt).setOnClickListener { submit() }
        load()
    }

    // A single-choice list: a tap checks its option and clears the others.
    private fun options(id: Int, list: List<SelectableOption>, label: (String) -> String) {
        findViewById<RecyclerView>(id).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : OptionListAdapter(list, { pos -> list.forEachIndexed { i, o -> o.setChecked(i == pos) } }) {
                override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
                    // The type list shows the typeLabels text for a title, or the title itself
                    // when it has no label; the reason list shows titles as they are.
                    holder.optionText.text = label(list[position].getTitle())
                    holder.circleImage.isSelected = list[position].isChecked()
                    setVisibleIf(holder.gapText) { position > 0 }
                }
            }
        }
    }

    private fun load() = runInLifeCycle {
        showProgress()
        val response = requestZMResponse {
            val body = ApiRepository.instance.coroutinesRequest("rest/saleOrder/findSaleOrderGoodsList", mapOf("orderNo" to (intent.getStringExtra("orderNo") ?: "")))
            withContext(Dispatchers.IO) { parseOrderInfo(body).invoke(this) }
        }
        dismissProgress()
        // If there is no data, the server's message is shown and the goods list stays as it was.
        val info = response.data ?: return@runInLifeCycle showToastText(response.message)
        goods.clear()
        goods.addAll(info.goods.map { GoodsItem(it) })
        goodsAdapter.notifyDataSetChanged()
        showTotal()
    }

    // A goods line's amount: what was delivered at the unit price (the unit price is per goodsWeight 斤).
    private fun amountOf(item: GoodsItem) = item.realWeight * (item.goods.unitPrice ?: 0.0) / (item.goods.goodsWeight ?: 1.0)

    /**
     * Adds up the amount texts of the picked lines; a text that is not a number counts as 0. For
     * example, picked lines at "12.50" and "3" give 15.5.
     */
    private fun total() = goods.filter { it.isEnabled() }.sumOf { it.getTitle().toDoubleOrNull() ?: 0.0 }

    private fun showTotal() {
        totalView.text = getString(R.string.rmb_label_txt) + formatDouble(total())
    }

    override fun onItemClick(position: Int) {
        val item = goods.getOrNull(position) ?: return
        item.setVisible(!item.isEnabled())
        // A picked line refunds its whole amount until another amount is given.
        if (item.isEnabled() && item.getTitle().isEmpty()) item.setLabel(formatDouble(amountOf(item)))
        // Only an empty amount is filled in, so an amount set earlier survives unpicking the line
        // and picking it again.
        goodsAdapter.notifyItemChanged(position)
        showTotal()
    }

    override fun onCheckToggle(position: Int) {
        val item = goods.getOrNull(position) ?: return
        RefundEditDialog().withCallback(object : RefundCallback {
            // The cap is the line's full amount. For example, 2 delivered at a unit price of 10
            // per 0.5 斤 gives 2 × 10 / 0.5 = 40. A missing unit price makes the cap 0.
            override fun getMaxAmount() = amountOf(item)

            override fun onAmountConfirmed(amount: Double) {
                // The amount is stored even on an unpicked line, and the total leaves it out until
                // the line is picked.
                item.setLabel(formatDouble(amount))
                goodsAdapter.notifyItemChanged(position)
                showTotal()
            }
        }).show(supportFragmentManager, "RefundEdit")
    }

    private fun submit() {
        val picked = goods.filter { it.isEnabled() }
        // If nothing is picked, a message is shown and no request is sent.
        if (picked.isEmpty()) return showToastText(getString(R.string.after_sale_apply_no_goods))
        val reason = reasons.first { it.isChecked() }.getTitle()
        val text = findViewById<EditText>(R.id.content_et).text.toString().trim()
        // content is the reason alone, or the reason, a full-width colon and the text; for
        // example, reason R with the text "broken" gives "R：broken". applyAmount is the same total
        // shown on screen.
        val params = mapOf(
            "orderNo" to (intent.getStringExtra("orderNo") ?: ""),
            "appType" to types.first { it.isChecked() }.getTitle(),
            "content" to if (text.isEmpty()) reason else "$reason：$text",
            "applyAmount" to total(),
            "imgUrls" to images.imgs.filter { it.isNotEmpty() }.joinToString(","),
            "goods" to picked.map { mapOf("goodsId" to it.goods.goodsId, "applyQuantity" to it.getPrice(), "applyAmount" to it.getTitle()) }
        )
        runInLifeCycle {
            showProgress()
            val response = requestZMResponse {
                val body = ApiRepository.coroutinesPostRequest("rest/saleOrder/addSaleOrderInfo", params.toJsonRequestBody())
                withContext(Dispatchers.IO) { parseApplyResult(body).invoke(this) }
            }
            dismissProgress()
            showToastText(response.message)
            // On failure the screen stays open with the form as the user filled it.
            if (response.success) finish()
        }
    }
}
