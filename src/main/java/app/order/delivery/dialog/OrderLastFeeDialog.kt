/*
 * A bottom-anchored dialog lists the carry-forward amounts for an order, filling the list in one
 * of two ways. When orderNo is set, the page loader requests "rest/order/carryoverInfo", converts
 * the response on the IO dispatcher and hands its lastCarryoverVoList to the loader. When opened
 * with type 1, it also observes the activity's ConfirmViewModel, turning orderMoney into rows and
 * a summary. Both paths set adapter.previousCarry and feed the page controller. Call withOrderNo
 * before the view is created, because onViewCreated reloads at once and the loader reads orderNo
 * then.
 */
package app.order.delivery.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.api.ApiRepository
import app.base2.BaseDialogFragment
import app.ext.setupListPageInView
import app.form.PagedListController
import app.helper.ZMResponseConverter
import app.helper.runInFragmentLifeCycle
import app.order.ConfirmViewModel
import app.order.list.CarryForwardAdapter
import com.pelvitec.yihecangtao.activity.model.CarryOrderModel
import com.pelvitec.yihecangtao.activity.model.PreviousCarryModel
import com.velviren.core.network.ZMResponse
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class OrderLastFeeDialog : BaseDialogFragment(), View.OnClickListener {
    /**
     * If this is empty, the loader makes no request.
     */
    var orderNo = ""

    /**
     * The same instance backs the adapter and is passed to setupListPageInView.
     */
    private val carryOrders = arrayListOf<CarryOrderModel>()
    private val adapter by lazy {
        CarryForwardAdapter(carryOrders)
    }
    /**
     * Assigned in onViewCreated before the orderMoney observer is registered, so the observer can
     * use it safely.
     */
    private lateinit var refreshList: PagedListController<CarryOrderModel>

    // Only shared with the activity when opened with type 1
    private val viewModel: ConfirmViewModel? by lazy {
        if (arguments?.getInt("type", 0) == 1) {
            ViewModelProvider(requireActivity())[ConfirmViewModel::class.java]
        } else {
            null
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.let {
            // The window fills the screen and sits at the bottom.
            it.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.window?.setGravity(Gravity.BOTTOM)
            it.setCanceledOnTouchOutside(true)
            it.setCancelable(false)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // This allows the close button to dismiss the dialog even after the fragment's state
            // has been saved.
            R.id.close_bt -> dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_last_fee, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.close_bt).setOnClickListener(this)
        refreshList = setupListPageInView<CarryOrderModel>(
            view, carryOrders, R.string.empty_no_last_fee
            , R.mipmap.kong_dd, { _, _, loader ->
                if (orderNo.isNotEmpty()) {
                    runInFragmentLifeCycle {
                        val response = try {
                            val body = ApiRepository.request(
                                "rest/order/carryoverInfo",
                                mapOf("orderNo" to orderNo)
                            )
                            withContext(Dispatchers.IO) {
                                object : ZMResponseConverter<PreviousCarryModel>(body) {}.invoke(body)
                            }
                        } catch (e: Throwable) {
                            // Cancellation is rethrown so that a cancelled coroutine does not
                            // become an error response and load a page.
                            if (e is CancellationException) throw e
                            e.printStackTrace()
                            // Failures become an error response with code 110
                            val message = when (e) {
                                is HttpException, is ConnectException -> "\u7f51\u7edc\u8fde\u63a5\u5f02\u5e38"
                                is SocketTimeoutException -> "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6"
                                is JsonParseException -> "\u6570\u636e\u89e3\u6790\u5f02\u5e38"
                                else -> e.message ?: "No Message Error"
                            }
                            ZMResponse<PreviousCarryModel>(message, 110, null)
                        }
                        // On failure the previous summary is left in place.
                        if (response.success) {
                            adapter.previousCarry = response.data
                        }
                        // On failure data is null, so the loader receives null rather than a list.
                        loader.onPageLoaded(response.data?.lastCarryoverVoList)
                    }
                }
            })
        // With any type other than 1, viewModel is null and this observer is never registered.
        viewModel?.orderMoney?.observe(viewLifecycleOwner, {
            // A null orderMoney yields an empty page and leaves the summary unchanged.
            val list = arrayListOf<CarryOrderModel>()
            it?.let { orderMoneyVo ->
                orderMoneyVo.lastMoneyInfoVoList?.map { lastVo ->
                    CarryOrderModel(lastVo.lastMoney, lastVo.orderNo)
                }?.let { moneyList ->
                    list.addAll(moneyList)
                }
                // The summary holds the totals from orderMoneyVo and the same rows that are shown.
                adapter.previousCarry =
                    PreviousCarryModel(
                        orderMoneyVo.lastOrderNumberTotal,
                        orderMoneyVo.lastMoneyTotal, list
                    )
            }
            refreshList.onPageLoaded(list)
        })
        // The adapter is attached before reload, and refresh and load-more are disabled, so the
        // list shows a single page.
        refreshList.recyclerView.adapter = adapter
        refreshList.disableRefresh()
        refreshList.disableLoadMore()
        refreshList.reload()

    }

    /**
     * Returns this so the call can be chained before the dialog is shown.
     */
    fun withOrderNo(no: String): OrderLastFeeDialog {
        orderNo = no
        return this
    }
}
