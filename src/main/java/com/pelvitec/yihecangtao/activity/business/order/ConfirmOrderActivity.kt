package com.pelvitec.yihecangtao.activity.business.order

import android.app.Activity
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.coupon.adapter.ShopCartAdapter
import app.coupon.dialog.UseCouponDialog
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.to
import app.order.ConfirmViewModel
import app.order.OrderCallback
import app.order.delivery.dialog.OrderFeeDialog
import app.order.delivery.dialog.OrderLastFeeDialog
import app.order.delivery.dialog.PostFeeDialog
import app.order.delivery.dialog.UrgentSelectDialog
import app.ui.binding.OrderConfirmBinding
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.common.AddressManageActivity
import com.pelvitec.yihecangtao.activity.model.AddressModel
import com.pelvitec.yihecangtao.activity.model.ShopCart
import com.pelvitec.yihecangtao.activity.payment.TellerActivity

/**
 * 确认订单: the chosen cart rows previewed (rest/orderCore/advance) with the address, the
 * delivery and urgent choice, freight, the carried-over fee, coupons and a remark; submit buys
 * them (rest/order/buy) and goes on to the teller. Its data is ConfirmViewModel, bound by
 * OrderConfirmBindingImpl; this screen is the OrderCallback of the binding's clicks.
 */
class ConfirmOrderActivity : BaseTitleActivity<OrderConfirmBinding>(R.layout.activity_confirm_order), OrderCallback {

    companion object {
        const val PAY_REQUEST_CODE = 0x31

        /** [ids]: the cart rows (ShopCart.id) to buy. */
        fun start(activity: Activity, ids: ArrayList<Int>) {
            activity.startActivity(Intent(activity, ConfirmOrderActivity::class.java).putIntegerArrayListExtra("ids", ids))
        }
    }

    val confirmVM by lazy { ViewModelProvider(this)[ConfirmViewModel::class.java] }

    private val goods = arrayListOf<ShopCart>()
    private val goodsAdapter by lazy { ShopCartAdapter(goods) }

    override fun onBindViewModel(binding: OrderConfirmBinding) {
        setTitle(R.string.order_confirm_title)
        binding.setViewModel(this)
        binding.setListener(confirmVM)
        binding.goodsListItem?.recycler?.apply {
            layoutManager = LinearLayoutManager(this@ConfirmOrderActivity)
            adapter = goodsAdapter
        }
        // 商品超过 4 件时收起, the toggle shows them all
        confirmVM.deliveryVM.shopCarts.observe(this) { showGoods() }
        confirmVM.deliveryVM.expanded.observe(this) { showGoods() }
        loadDefaultAddress()
        confirmVM.updateGoodsIds(intent.getIntegerArrayListExtra("ids").orEmpty())
    }

    private fun showGoods() {
        val all = confirmVM.deliveryVM.shopCarts.value.orEmpty()
        goods.clear()
        goods.addAll(if (confirmVM.deliveryVM.expanded.value == true) all else all.take(4))
        goodsAdapter.notifyDataSetChanged()
    }

    /** The first of the user's addresses is the one the order goes to until another is picked. */
    private fun loadDefaultAddress() {
        runInLifeCycleScope {
            val r = requestZMResponse { ApiRepository.request("rest/goodsOperate/goodsUserAddressList").to<List<AddressModel>>() }
            val first = r.data?.firstOrNull { it.available }
            if (first != null && confirmVM.addressVM.address.value == null) {
                confirmVM.addressVM.address.value = first
                confirmVM.previewOrder()
            }
        }
    }

    /** 提交订单: buys the rows, then the teller for the new order. */
    override fun onSubmit() {
        showProgress()
        confirmVM.confirmOrder { r ->
            dismissProgress()
            val info = r.data
            if (r.success && info != null) {
                TellerActivity.start(this, "PayOrder", PAY_REQUEST_CODE, info.orderNo ?: "", info.id ?: "", info.amount ?: 0.0)
                finish()
            }
        }
    }

    /** The submit button of the bottom bar. */
    override fun onRefresh2() = onSubmit()

    /** The address card: picks the address the order goes to (the first one until another is picked). */
    override fun onAddressChosen() {
        runInLifeCycleScope {
            val picked = AddressManageActivity.selectAddress(this@ConfirmOrderActivity, confirmVM.addressVM.address.value, 0x32) ?: return@runInLifeCycleScope
            confirmVM.addressVM.address.value = picked
            confirmVM.previewOrder()
        }
    }

    /** The delivery fee row: how the fee is made. */
    override fun onRefresh() {
        PostFeeDialog().show(supportFragmentManager, "PostFee")
    }

    /** The coupon row: picks one of the usable coupons, or none. */
    override fun onDelete() {
        UseCouponDialog().apply {
            selectListener = { _, coupon -> confirmVM.couponVM.selectedCoupon.value = coupon; confirmVM.previewOrder() }
        }.show(supportFragmentManager, "UseCoupon")
    }

    /** The fee note. */
    override fun onCheckout() {
        OrderFeeDialog().show(supportFragmentManager, "OrderFee")
    }

    /** The urgent delivery row: normal or urgent. */
    override fun onConfirm() {
        UrgentSelectDialog().show(supportFragmentManager, "Urgent")
    }

    /** The carried-over fee row: the earlier orders whose weight error this order pays. */
    override fun onDismiss() {
        OrderLastFeeDialog().apply { arguments = bundleOf("type" to 1) }.show(supportFragmentManager, "LastFee")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
