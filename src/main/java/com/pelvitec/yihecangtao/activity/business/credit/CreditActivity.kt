/*
 * Shows a paged list of credit bills loaded from "rest/credit/creditBillList", and tapping a bill
 * opens its order detail. onBindViewModel creates the CreditViewModel, binds it, then attaches the
 * adapter; both lazy properties read vm, so they must first be touched after that. After each page
 * arrives, the view model's refreshEnabled and loading flags are recomputed from the loaded
 * orders. The right title button sends the user to shop registration according to their audit
 * state.
 */
package com.pelvitec.yihecangtao.activity.business.credit

import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import cn.shuxiangmendi.user.R
import app.core.AppHolder
import app.api.ApiRepository
import app.base.BaseTitleActivity
import com.pelvitec.yihecangtao.activity.business.order.OrderDetailActivity
import com.pelvitec.yihecangtao.activity.common.CheckPhoneActivity
import app.credit.CreditListener
import app.credit.CreditViewModel
import app.credit.orders.CreditOrderAdapter
import app.ui.binding.ActivityFillInvoiceMoreBindingBase
import app.ext.GlobalState
import app.ext.setupListPage
import app.ext.startRegisterShop
import com.pelvitec.yihecangtao.activity.login.RegisterShopActivity
import com.pelvitec.yihecangtao.activity.model.BillModel
import app.helper.ZMResponseConverter
import app.helper.getColor
import app.helper.runInLifeCycleScope
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class CreditActivity : BaseTitleActivity<ActivityFillInvoiceMoreBindingBase>(R.layout.activity_credit),
    CreditListener {

    /**
     * Assigned in onBindViewModel; adapter and refreshList both dereference it when first used.
     */
    private lateinit var vm: CreditViewModel

    private val adapter by lazy {
        // The click gives a position into vm.orders, the same list the adapter shows, and that
        // bill's orderId goes to OrderDetailActivity.
        CreditOrderAdapter(vm.orders) {
            val bill = vm.orders[it]

            Log.d("Page", "OrderId = ${bill.orderNo}")

            startActivity(
                Intent(
                    this,
                    OrderDetailActivity::class.java
                ).putExtra("orderId", bill.orderId)
            )
        }
    }


    private val refreshList by lazy {
        // The loader lambda receives the current page and the page size; an empty result shows the
        // no-credit-order text and image.
        setupListPage(this, vm.orders, R.string.empty_no_credit_order, R.mipmap.kong_dd) { cur, size, loader ->
            runInLifeCycleScope {
                val res = try {
                    val jsonBody = ApiRepository.instance.coroutinesGet("rest/credit/creditBillList",
                        mapOf("current" to cur, "size" to size))
                    // The response is parsed into a List<BillModel> on the IO dispatcher.
                    withContext(Dispatchers.IO) {
                        object : ZMResponseConverter<List<BillModel>>(jsonBody){}.invoke(jsonBody)
                    }
                } catch (throwable: Throwable) {
                    // Cancellation is rethrown so the coroutine stops with the lifecycle instead
                    // of becoming an error response.
                    if (throwable is CancellationException) throw throwable
                    throwable.printStackTrace()
                    val message = when (throwable) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> throwable.message ?: "No Message Error"
                    }
                    // Every other failure becomes a response with code 110 and null data, so
                    // onPageLoaded still runs and receives null.
                    ZMResponse<List<BillModel>>(message, 110, null)
                }
                loader.onPageLoaded(res.data)

                // refreshEnabled is true only when no orders are loaded.
                vm.refreshEnabled.value = vm.orders.isNullOrEmpty()

                // The flag ends true if any loaded bill is unpaid: paid flags true, false, true
                // give true, and an empty list gives false.
                var loading = false
                for (model in vm.orders) {
                    loading = loading || !model.paid
                }
                vm.loading.value = loading
            }
        }
    }


    override fun onConfirm() {
        startActivity(Intent(this, CreditChooseOrderActivity::class.java))
    }

    override fun onBindViewModel(binding: ActivityFillInvoiceMoreBindingBase) {
        setTitle(R.string.credit_shop_title)
        tvRight.text = getString(R.string.credit_inspection)
        tvRight.setTextColor(getColor(R.color.color_FE6B00, this))

        tvRight.setOnClickListener {
            val user = GlobalState.userLiveData.value

            if (user != null) {
                // A null or unrecognized auditState falls through to 888.
                val code = when(user.auditState) {
                    "UNDER_REVIEW" -> 887 //待审核
                    "PASSED" -> 885 //审核通过
                    "REJECTED" -> 886 //失败
                    else -> 888
                }
                // Codes 885, 886 and 887 open RegisterShopActivity with request code 999. Only 888
                // uses startRegisterShop with the user's cityCode. Nothing happens when no user is
                // stored.
                when(code) {
                    887,
                    885,
                    886 -> {
                        RegisterShopActivity.start(this, code, "", 999)
                    }
                    else -> {
                        startRegisterShop(user.cityCode, code)
                    }
                }
            }
        }
        //Step1: Init ViewModel

        vm = ViewModelProvider(this).get(CreditViewModel::class.java)

        //Step3: Bind Data

        binding.setVariable(3, vm)
        binding.setVariable(2, this)

        // This first access runs both lazy initializers, after vm has been set.
        refreshList.recyclerView.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Each resume reruns vm.update, reloads the bill list and refreshes the user info.
        vm.update()
        refreshList.reload()

        AppHolder.getInstance().refreshUserInfo()
    }

    override fun onCancel2() = onSetPwd()

    fun onSetPwd() {
        // A null or false hasCreditCode picks SET_PWD, and only true picks RESET_PWD.
        val type = if (vm.hasCreditCode.value == true) "RESET_PWD" else "SET_PWD"
        CheckPhoneActivity.start(this, 999, type)
    }
}
