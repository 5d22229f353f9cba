/*
 * Binds one after-sale record to a list row. bind stores the model, fills a horizontal goods strip
 * and the amount line, and resets the styling of both buttons. It then branches on the record type
 * to a refund or return method, which sets the state label, its color, the button captions and a
 * reason line. Views are looked up lazily on first access, and the two buttons attach their click
 * handlers at that moment. Clicks read the stored model, so bind must run before any tap: the left
 * button picks a listener callback from type and state, and the right button always forwards the
 * model to onRefundClick.
 */
package app.order.refund.holder

import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.AppHolder
import app.coupon.adapter.SimpleGoodsAdapter
import app.form.SpanBuilder
import app.helper.formatDouble
import app.helper.setVisibleOrGone
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AfterOrderModel
import com.pelvitec.yihecangtao.activity.model.Goods

/**
 * Holds one mutable model and one listener, both read at click time, so rebinding a recycled row
 * points its buttons at the new record.
 */
class AfterOrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val storageText: AppCompatTextView by lazy { itemView.findViewById(R.id.order_storage) }
    val stateText: AppCompatTextView by lazy { itemView.findViewById(R.id.order_state) }
    /**
     * The first access finds the view and also attaches a horizontal layout manager and
     * goodsAdapter, which creates the adapter over goodsItems.
     */
    val goodsRecycler: RecyclerView by lazy {
        itemView.findViewById<RecyclerView>(R.id.recycler).also {
            it.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = goodsAdapter
        }
    }
    val goodsCountText: AppCompatTextView by lazy { itemView.findViewById(R.id.goods_count) }
    val refundPriceText: AppCompatTextView by lazy { itemView.findViewById(R.id.refund_price) }
    val refundReasonText: AppCompatTextView by lazy { itemView.findViewById(R.id.refund_reason) }
    val refundTypeText: AppCompatTextView by lazy { itemView.findViewById(R.id.refund_type) }
    /**
     * The click listener is set inside the lazy initializer, so it exists only once this property
     * has been read; bind reads both buttons on every call through the styling lines, so every
     * bound row has its listeners.
     */
    val leftButton: AppCompatTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.button_one).also {
            it.setOnClickListener { dispatchLeftAction() }
        }
    }
    val rightButton: AppCompatTextView by lazy {
        itemView.findViewById<AppCompatTextView>(R.id.button_two).also {
            it.setOnClickListener { dispatchRightAction() }
        }
    }
    /**
     * Wraps the same goodsItems instance the holder owns; bind changes that list in place and then
     * calls refresh, so the adapter is never handed a new list.
     */
    val goodsAdapter: SimpleGoodsAdapter by lazy { SimpleGoodsAdapter(R.layout.item_goods_in_order, goodsItems) }
    /**
     * Declared after goodsAdapter, but it is only read when the lazy adapter is first built, after
     * construction, so it is already initialized by then.
     */
    val goodsItems = arrayListOf<Goods>()

    /**
     * Null until the first bind; before that the left click does nothing and the right click
     * passes null.
     */
    var model: AfterOrderModel? = null
    /**
     * Optional; with no listener every click is ignored.
     */
    var listener: AfterSaleListener? = null

    /**
     * Routes by appType, then appState: for example, Refund with WaitHandle calls onDetailClick,
     * while Refunded calls onLogisticsClick. WaitPick, WaitConfirm and Return are matched only
     * when appType is not Refund, and any unmatched state makes no call.
     */
    private fun dispatchLeftAction() {
        model?.let {
            if (it.appType == "Refund")
                when (it.appState) {
                    "Canceled" -> listener?.onLogisticsClick(it)
                    "Refunded" -> listener?.onLogisticsClick(it)
                    "Refused" -> listener?.onLogisticsClick(it)
                    "WaitHandle" -> listener?.onDetailClick(it)
                }
            else
                when (it.appState) {
                    "Canceled" -> listener?.onLogisticsClick(it)
                    "Refunded" -> listener?.onLogisticsClick(it)
                    "Refused" -> listener?.onLogisticsClick(it)
                    "WaitHandle" -> listener?.onDetailClick(it)
                    "WaitPick" -> listener?.onDetailClick(it)
                    "WaitConfirm" -> listener?.onLogisticsClick(it)
                    "Return" -> listener?.onLogisticsClick(it)
                }
        }
    }

    /**
     * Forwards the model whatever its type or state, and passes null if bind has not run.
     */
    private fun dispatchRightAction() {
        listener?.onRefundClick(model)
    }

    /**
     * Called from bind only when appType is Refund. It sets the type label and its left icon, then
     * fills a block for each state. Refunded shows refundAmount through formatDouble, WaitHandle
     * shows content, and Refused shows dealResult.
     */
    private fun bindRefundState() {
        model?.let { refund ->
            refundTypeText.text = AppHolder.appContext.getString(R.string.refund_order)
            refundTypeText.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.context, R.mipmap.tuikuan), null, null, null
            )
            // The Canceled branch sets no reason text because bind has already hidden
            // refundReasonText for that state.
            when (refund.appState) {
                "Refunded" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_refunded)
                    stateText.setTextColor(Color.parseColor("#999999"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("同意售后 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled("金额", Color.parseColor("#333333"), 14)
                        .appendStyled("¥" + formatDouble(refund.refundAmount), Color.parseColor("#666666"), 14, bold = true)
                        .appendStyled("已原路退回", Color.parseColor("#333333"), 14)
                        .text
                }
                "Canceled" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_cancelled)
                    stateText.setTextColor(Color.parseColor("#999999"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                }
                "WaitHandle" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_wait_handle)
                    stateText.setTextColor(Color.parseColor("#FE6B00"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_cancel)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    // content and dealResult go through toString, so if these fields are nullable,
                    // a null value appears as the literal text null.
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("申请原因 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled(refund.content.toString(), Color.parseColor("#666666"), 14)
                        .text
                }
                "Refused" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_refused)
                    stateText.setTextColor(Color.parseColor("#FE0001"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("拒绝售后 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled(refund.dealResult.toString(), Color.parseColor("#666666"), 14)
                        .text
                }
            }
        }
    }

    /**
     * Return counterpart of bindRefundState. It has the same Refunded, Canceled, WaitHandle and
     * Refused layouts, plus Return, WaitPick and WaitConfirm. WaitPick keeps the cancel caption on
     * the left like WaitHandle, while WaitConfirm uses the delete-record caption.
     */
    private fun bindReturnState() {
        model?.let { refund ->
            refundTypeText.text = AppHolder.appContext.getString(R.string.refund_return)
            refundTypeText.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(itemView.context, R.mipmap.tuihuo), null, null, null
            )
            when (refund.appState) {
                "Return" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_return)
                    stateText.setTextColor(Color.parseColor("#999999"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("同意退款 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled(refund.dealResult.toString(), Color.parseColor("#666666"), 14)
                        .text
                }
                "Refunded" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_refunded)
                    stateText.setTextColor(Color.parseColor("#999999"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("同意售后 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled("金额", Color.parseColor("#333333"), 14)
                        .appendStyled("¥" + formatDouble(refund.refundAmount), Color.parseColor("#666666"), 14, bold = true)
                        .appendStyled("已原路退回", Color.parseColor("#333333"), 14)
                        .text
                }
                "Canceled" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_cancelled)
                    stateText.setTextColor(Color.parseColor("#999999"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                }
                "WaitHandle" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_wait_handle)
                    stateText.setTextColor(Color.parseColor("#FE6B00"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_cancel)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("申请原因 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled(refund.content.toString(), Color.parseColor("#666666"), 14)
                        .text
                }
                "Refused" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_refused)
                    stateText.setTextColor(Color.parseColor("#FE0001"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("拒绝退货 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled(refund.dealResult.toString(), Color.parseColor("#666666"), 14)
                        .text
                }
                "WaitPick" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_wait_pick)
                    stateText.setTextColor(Color.parseColor("#FE6B00"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_cancel)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder.create()
                        .appendStyled("同意售后 ", Color.parseColor("#333333"), 14, bold = true)
                        .appendStyled("等待上门收回菜品", Color.parseColor("#666666"), 14)
                        .text
                }
                "WaitConfirm" -> {
                    stateText.text = AppHolder.appContext.getString(R.string.refund_state_wait_confirm)
                    stateText.setTextColor(Color.parseColor("#FE6B00"))
                    leftButton.text = AppHolder.appContext.getString(R.string.refund_delete_record)
                    rightButton.text = AppHolder.appContext.getString(R.string.refund_view_detail)
                    refundReasonText.text = SpanBuilder
                        .create()
                        .appendStyled("退货商品已收回", Color.parseColor("#666666"), 14)
                        .text
                }
            }
        }
    }

    /**
     * The model is stored first because the type branches and both click handlers read this.model
     * rather than the parameter.
     */
    fun bind(mode: AfterOrderModel) {
        this.model = mode
        mode?.let {
            Log.d("Page", "Mode = ${it.goods.size}")
            // Touch the lazy recycler so its layout manager and adapter get attached
            goodsRecycler
            // Clearing and refilling the shared list keeps it as the same object the adapter was
            // built with.
            goodsItems.clear()
            goodsItems.addAll(it.goods)
            goodsAdapter.refresh()
            storageText.text = it.wareHouseName
            // Built from three styled pieces at sizes 14, 12 and 16; only the amount itself is
            // bold.
            refundPriceText.text = SpanBuilder.create()
                .appendStyled("应退款： ", Color.parseColor("#333333"), 14)
                .appendStyled("¥", Color.parseColor("#333333"), 12)
                .appendStyled(formatDouble(it.applyAmount), Color.parseColor("#333333"), 16, bold = true)
                .text
            // Hidden only for Canceled, which is why neither Canceled branch sets reason text;
            // every other state keeps it visible.
            setVisibleOrGone(refundReasonText) { it.appState != "Canceled" }
            // Counts goodsItems after the refill, so a record with three goods passes 3 as the
            // format argument.
            goodsCountText.text =
                AppHolder.appContext.getString(R.string.order_goods_count, goodsItems.size)
            // Button styling is reset on every bind, before the type branch, because holders are
            // reused; this also reads both lazy buttons, which attaches their click listeners.
            leftButton.setTextColor(ContextCompat.getColor(AppHolder.appContext, R.color.color_66_white))
            leftButton.setBackgroundResource(R.drawable.selector_white_gray_16r)
            rightButton.setTextColor(ContextCompat.getColor(AppHolder.appContext, R.color.color_orange_white))
            rightButton.setBackgroundResource(R.drawable.selector_white_orange_16r)
            // Only Refund and Return are dispatched; any other appType leaves the state text,
            // button captions and type label as they were.
            when (it.appType) {

                "Refund" -> bindRefundState()
                "Return" -> bindReturnState()
            }
        }
    }

}
