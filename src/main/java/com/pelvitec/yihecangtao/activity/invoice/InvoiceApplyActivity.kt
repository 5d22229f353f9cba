/*
 * Collects invoice details for a batch of orders and submits an invoice application. The
 * companion's start() parks the order list in a static field before launching, and onBindViewModel
 * moves it into InvoiceFillViewModel and then clears it. The layout calls the InvoiceEditListener
 * callbacks, which set the view model's live values. onSubmit validates those values, posts them,
 * and opens the success screen for a result. When that screen returns OK, this activity finishes
 * with OK too.
 */
package com.pelvitec.yihecangtao.activity.invoice

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonParseException
import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.coupon.dialog.ProvinceCityDialog
import app.invoice.InvoiceEditListener
import app.invoice.InvoiceFillViewModel
import app.ui.binding.ActivityApplyInvoiceBinding
import com.pelvitec.yihecangtao.activity.model.InvoiceFeeModel
import com.pelvitec.yihecangtao.activity.model.OrderModel
import com.pelvitec.yihecangtao.activity.model.PayInfo
import app.form.FormValidator
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.concat
import app.helper.finishWithOk
import app.helper.formatDouble
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.toJsonRequestBody
import com.velviren.core.network.ZMResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class InvoiceApplyActivity : BaseTitleActivity<ActivityApplyInvoiceBinding> (cn.shuxiangmendi.user.R.layout.activity_apply_invoice), InvoiceEditListener {

    /**
     * Assigned in onBindViewModel, so any callback that runs before binding would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var vm: InvoiceFillViewModel
    companion object {
        // orders handed over by start(), taken over in onBindViewModel
        private var pendingOrders: List<OrderModel>? = null

        /**
         * The field is set before the launch so onBindViewModel can read it; if start() runs twice
         * before a bind, the later list replaces the earlier one.
         */
        fun start(ctx: Activity, orders: List<OrderModel>, requestCode: Int) {
            pendingOrders = orders
            ctx.startActivityForResult(Intent(ctx, InvoiceApplyActivity::class.java), requestCode)
        }
    }

    /**
     * Request code for the success screen, matched in onActivityResult.
     */
    private val requestSuccess = 999

    /**
     * feeAutoCalc decides which validation rules onSubmit applies and the "type" it sends; false
     * here.
     */
    override fun onPaper() {
        vm.feeAutoCalc.value = false
    }

    override fun onDigital() {
        vm.feeAutoCalc.value = true
    }

    override fun onPersonal() {
        vm.isPersonal.value = true
    }

    override fun onAli() {
        vm.payType.value = "ALI_PAY"
    }

    override fun onCompany() {
        vm.isPersonal.value = false
    }

    override fun onWx() {
        vm.payType.value = "WX_PAY"
    }

    override fun onAddress() {
        // The dialog suspends the coroutine; a null result (nothing chosen) leaves the indices and
        // the area untouched.
        runInLifeCycleScope {
            val result = ProvinceCityDialog.select(
                manager = supportFragmentManager,
                selectedProvinceIndex = vm.firstIndex,
                selectedCityIndex = vm.secondIndex0,
                selectedDistrictIndex = vm.thirdIndex0
            ) ?: return@runInLifeCycleScope

            // Indices are stored before names are resolved, so reopening the dialog preselects
            // them even if the area text is not updated below.
            vm.apply {
                firstIndex = result.provinceIndex
                secondIndex0 = result.cityIndex
                thirdIndex0 = result.districtIndex
            }

            val provinceTitle = result.provinces.getOrNull(result.provinceIndex)?.name.orEmpty()
            // Without a province name the area keeps its previous value.
            if (provinceTitle.isEmpty()) return@runInLifeCycleScope
            val cityTitle = result.provinces
                .getOrNull(result.provinceIndex)?.cityList
                ?.getOrNull(result.cityIndex)?.name.orEmpty()
            // District is looked up only when a city name exists, so a district never appears
            // without its city.
            val districtTitle = if (cityTitle.isEmpty()) "" else result.provinces
                .getOrNull(result.provinceIndex)?.cityList
                ?.getOrNull(result.cityIndex)?.areaList
                ?.getOrNull(result.districtIndex)?.name.orEmpty()

            // Missing parts leave blank gaps that trim removes only at the ends, e.g. province "P"
            // with empty city and district gives "P  ", trimmed to "P".
            vm.area.value = "$provinceTitle $cityTitle $districtTitle".trim()
        }
    }

    override fun onMoreOption() {
        InvoiceInfoMoreActivity.start(this, vm)
    }

    override fun onSubmit() {
        val nameResult = vm.title.value
        // True unless feeAutoCalc is exactly true, so a null value is sent as type 1, the same as
        // false.
        val needResult = vm.feeAutoCalc.value.let { it != true }
        // A null isPersonal sends titleType 0, but the tax number rule below also needs an
        // explicit false, so null skips that check.
        val normalResult = vm.isPersonal.value == true

        val taxNumResult = vm.taxNum.value
        val receiverResult = vm.receipt.value
        val contactResult = vm.phone.value
        val areaResult = vm.area.value
        val locationResult = vm.address.value
        val emailResult = vm.email.value
        val payType = vm.payType.value

        // The title is always required. The tax number is checked only for isPersonal false.
        // Receiver, phone, area and address are checked only when feeAutoCalc is false, and email
        // only when it is true. A null feeAutoCalc skips both groups.
        val formResult = FormValidator.create(this)
            .addNonEmptyRes(nameResult, cn.shuxiangmendi.user.R.string.invoice_title_name_hint)
            .addStrictResIf(
                taxNumResult,
                cn.shuxiangmendi.user.R.string.invoice_title_tax_number_hint
            ) { vm.isPersonal.value == false }
            .addNonEmptyResIf(
                receiverResult,
                cn.shuxiangmendi.user.R.string.invoice_receipt_hint
            ) { vm.feeAutoCalc.value == false }
            .addNonEmptyResIf(
                contactResult,
                cn.shuxiangmendi.user.R.string.invoice_receipt_phone_hint
            ) { vm.feeAutoCalc.value == false }
            .addNonEmptyResIf(
                areaResult,
                cn.shuxiangmendi.user.R.string.invoice_receipt_area_hint
            ) { vm.feeAutoCalc.value == false }
            .addNonEmptyResIf(
                locationResult,
                cn.shuxiangmendi.user.R.string.invoice_receipt_location_hint
            ) { vm.feeAutoCalc.value == false }
            .addNonEmptyResIf(
                emailResult,
                cn.shuxiangmendi.user.R.string.invoice_receipt_email_hint
            ) { vm.feeAutoCalc.value == true }
            .build()
        if (!formResult.success) {
            showToastText(formResult.msg)
            return
        }

        // The ids are joined with "," for the "orderIds" field.
        val orderIds = vm.orderList.map { it.id }
        val companyAddro = vm.committedCompanyAddress
        val companyPhone = vm.committedCompanyPhone
        val companyBank = vm.committedCompanyBank
        val companyAccount = vm.committedBankAccount
        val mark = vm.committedMoreMark
        // A null payMoney counts as zero, e.g. 10.5, null and 4.5 sum to 15.0.
        val money = vm.orderList.map { it.payMoney ?: 0.0 }.sum()
        // Form values go in as read and may be null; only the committed company fields and mark
        // are turned into empty strings.
        val suspendCallRequest = mapOf(
            "userId" to ApiRepository.userId,
            "orderIds" to orderIds.concat(","),
            "title" to nameResult,
            "receiver" to receiverResult,
            "contact" to contactResult,
            "area" to areaResult,
            "address" to locationResult,
            "type" to if (needResult) 1 else 0,
            "titleType" to if (normalResult) 1 else 0,
            "taxNumber" to taxNumResult,
            "companyAddress" to companyAddro.orEmpty(),
            "companyPhone" to companyPhone.orEmpty(),
            "companyBank" to companyBank.orEmpty(),
            "companyAccount" to companyAccount.orEmpty(),
            "mark" to mark.orEmpty(),
            "email" to emailResult,
            "payType" to payType,
            "invoiceMoney" to money
        )
        runInLifeCycleScope {
            showProgress()
            val response = try {
                val body = ApiRepository.post("rest/invoice/apply", suspendCallRequest.toJsonRequestBody())
                withContext(Dispatchers.IO) {
                    // The body is converted into ZMResponse<PayInfo> on the IO dispatcher.
                    object : ZMResponseConverter<PayInfo>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine stops when the lifecycle ends instead
                // of producing an error response.
                if (e is CancellationException) throw e
                // a failed request becomes a failed response with a readable message
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                // Code 110 marks a local failure; the same success check below handles it like a
                // server reply.
                ZMResponse<PayInfo>(message, 110, null)
            }
            dismissProgress()
            // On success the returned id goes to the success screen, whose OK result closes this
            // screen as well.
            if (response.success) {
                startActivityForResult(
                    Intent(this@InvoiceApplyActivity, InvoiceSuccessActivity::class.java)
                        .putExtra("id", response.data?.id),
                    requestSuccess
                )
            } else {
                showToastText(response.message)
            }
        }
    }

    override fun onBindViewModel(binding: ActivityApplyInvoiceBinding) {
        setTitle(cn.shuxiangmendi.user.R.string.invoice_fill_info_title)
        // ViewModelProvider(this) keeps the same view model across recreation. Because
        // pendingOrders is cleared after the first bind, the orders are not added twice.
        vm = ViewModelProvider(this).get(InvoiceFillViewModel::class.java)
        pendingOrders?.let {
            vm.orderList.addAll(it)
            Log.d("Page", "Size = ${vm.orderList.size}")
            // Orders of 20.0 and 30.0 give 50.0, which is formatted by formatDouble and followed
            // by the "元" span.
            val money = it.fold(0.0) { sum, order -> sum + (order.payMoney ?: 0.0) }
            vm.companyAddressError.value = SpanBuilder.create()
                .appendStyled(
                    value = money.formatDouble(),
                    color = Color.parseColor("#FF7D41"),
                    size = 14
                )
                .appendStyled(
                    value = "元",
                    color = Color.parseColor("#333333"),
                    size = 14
                ).text

        }
        // Cleared even when it was already null, so a later instance never picks up a stale list.
        pendingOrders = null
        // layout variables: the click handler and the view model
        binding.setVariable(2, this)
        binding.setVariable(3, vm)
        // Fee rules load on every bind. A failure only hides the progress indicator and leaves
        // invoiceFee unchanged, with no toast.
        runInLifeCycleScope {
            showProgress()
            val response = try {
                val body = ApiRepository.request("rest/invoice/postFeeRule")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<InvoiceFeeModel>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                // a failed request becomes a failed response with a readable message
                e.printStackTrace()
                val message = when (e) {
                    is HttpException, is ConnectException -> "网络连接异常"
                    is SocketTimeoutException -> "网络连接超时"
                    is JsonParseException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse<InvoiceFeeModel>(message, 110, null)
            }
            dismissProgress()
            if (response.success) {
                vm.invoiceFee = response.data
            }
        }
    }

    override fun onViewOrders() {
        // The accumulated order list from the view model is passed to the order list screen.
        InvoiceIncludeOrderActivity.start(this, vm.orderList)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the success screen finishes this activity; every other result
        // leaves it open.
        when {
            resultCode == RESULT_OK && requestCode == requestSuccess -> {
                finishWithOk()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when a dialog's host or another screen opened from here
        // takes focus, so the fill state is saved before leaving.
        vm.saveInvoiceFill()
    }

}
