/*
 * Shows a paged list of orders filtered by `status` and handles the actions a row can trigger.
 * `initView` builds a `PagedListController` whose page callback requests `rest/order/list`, passes
 * the returned orders to the loader, and forwards the whole response to any `OrderListCallback`
 * host. The after-sale, cancel and confirm-receipt actions follow one shape: run in
 * `runInLifeCycle`, make the request, convert it on `Dispatchers.IO`, and turn any
 * non-cancellation failure into a code 110 response that carries `errorMessage` text. `onResume`
 * and the successful cancel and confirm paths reload the list, so `initView` must have assigned
 * `refreshList` before any of them run.
 */
package app.order.list2

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.os.bundleOf
import app.api.ApiRepository
import app.base2.BaseActivity
import app.base2.BaseFragment
import app.coupon.dialog.HintDialogFragment
import app.ext.setupListPageInView
import app.helper.runInLifeCycle
import app.helper.showFragmentToastText
import app.helper.ZMResponseConverter
import app.form.PagedListController
import app.order.list.OrderActionListener
import app.order.list.OrderListAdapter
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.aftersale.AfterSaleApplyActivity
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.business.order.OrderDetailActivity
import com.pelvitec.yihecangtao.activity.model.OrderListModel
import com.pelvitec.yihecangtao.activity.model.OrderModel
import com.pelvitec.yihecangtao.activity.payment.TellerActivity
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class OrderListFragment : BaseFragment(R.layout.view_common_list), OrderActionListener {

    /**
     * Assigned only in `initView`; reading it earlier throws because it is `lateinit`.
     */
    private lateinit var refreshList: PagedListController<OrderModel>

    /**
     * The same list instance is handed to both the controller and the adapter, and item clicks
     * index into it by adapter position.
     */
    val orders = ArrayList<OrderModel>()

    /**
     * Lazy because viewLifecycleOwner exists only once the view is created; it is first touched in
     * initView.
     */
    private val adapter by lazy { OrderListAdapter(orders, viewLifecycleOwner, this@OrderListFragment) }

    /** Kept in the arguments, so a page that the system recreates lists the same state. */
    var status: String
        get() = arguments?.getString("status") ?: ""
        set(value) { arguments = bundleOf("status" to value) }


    /**
     * `HttpException` and `ConnectException` share one text, while a timeout and a Gson parse
     * failure each get their own. Any other error uses its message, or the fixed fallback when the
     * message is null.
     */
    private fun errorMessage(err: Throwable) = when (err) {
        is HttpException, is ConnectException -> "网络连接异常"
        is SocketTimeoutException -> "网络连接超时"
        is JsonParseException -> "数据解析异常"
        else -> err.message ?: "No Message Error"
    }

    /**
     * Makes two requests in sequence: it fetches the full order by `id`, then asks whether its
     * `orderNo` already has an after-sale record. The apply screen opens only when the second call
     * succeeds and its data is not `true`.
     */
    override fun onAfterSale(order: OrderModel?) {
        runInLifeCycle {
            showLoading()
            val orderResp = try {
                val param = mapOf(
                    "id" to (order?.id ?: "")
                )
                // The request itself runs on the coroutine's current dispatcher; only the
                // conversion below is moved to IO.
                val info = ApiRepository.instance.coroutinesRequest("rest/order/info", param)
                withContext(Dispatchers.IO) {
                    // The anonymous subclass fixes `OrderModel` as the type argument in the
                    // object's generic superclass.
                    object : ZMResponseConverter<OrderModel>(info) {}.invoke(info)
                }
            } catch (err: Throwable) {
                // Cancellation is rethrown so a lifecycle-driven cancel ends the coroutine instead
                // of becoming a toast.
                if (err is CancellationException) throw err
                err.printStackTrace()
                // A local response replaces the exception so the checks below handle network
                // failures and server errors the same way.
                ZMResponse<OrderModel>(message = errorMessage(err), code = 110, data = null)
            }
            dismissLoading()
            // Returning here on missing data is what keeps the later `orderResp.data!!` from
            // throwing.
            if (!orderResp.success || orderResp.data == null) {
                showFragmentToastText(orderResp.message)
                return@runInLifeCycle
            }

            showLoading()
            val checkResp = try {
                val param = mapOf(
                    "orderNo" to (orderResp.data?.orderNo ?: "")
                )
                val check = ApiRepository.instance.coroutinesRequest("rest/saleOrder/orderNoIsSale", param)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Boolean>(check) {}.invoke(check)
                }
            } catch (err: Throwable) {
                if (err is CancellationException) throw err
                err.printStackTrace()
                ZMResponse<Boolean>(message = errorMessage(err), code = 110, data = null)
            }
            dismissLoading()
            // For example, `success` with data `true` shows the already-applied toast, while
            // `success` with data `false` or `null` opens the apply screen.
            if (checkResp.success) {
                if (checkResp.data == true) {
                    showFragmentToastText("该订单已有售后申请")
                } else {
                    AfterSaleApplyActivity.start(requireActivity(), orderResp.data!!)
                }
            } else {
                showFragmentToastText(checkResp.message)
            }
        }
    }

    /**
     * Assumes the host activity is `MainActivity`; the unchecked cast throws otherwise. A null
     * order passes an empty order number.
     */
    override fun onOpenOrder(order: OrderModel?) {
        (activity as MainActivity).openOrder(order?.orderNo ?: "")
    }

    /**
     * If the host is not a `BaseActivity`, the safe cast yields null and nothing happens.
     */
    override fun onConfirm(order: OrderModel?) {
        (requireActivity() as? BaseActivity)?.let {
            TellerActivity.start(
                it,
                "PayOrder",
                0X0021,
                order?.orderNo ?: "",
                order?.id ?: ""
            )
        }
    }

    override fun onCancel(order: OrderModel?) {
        runInLifeCycle {
            val result = HintDialogFragment().showAndAwait(
                parentFragmentManager, "ConfirmDialog") { txTitle, txContent, txCancel, txConfirm ->
                    txTitle.text = "提示"
                    txContent.text = "您确认要取消订单吗？"
                    // The cancel view gets the confirm-cancellation text and the confirm view gets
                    // the keep-order text, which matches the `true`-means-keep check below.
                    txCancel.text = "确认取消"
                    txConfirm.text = "继续订单"
                }

            // 对话框返回 true 时不取消订单
            if (result) {
                return@runInLifeCycle
            }

            showLoading()
            val cancel = try {
                val param = mapOf(
                    "orderNo" to "${order?.orderNo}"
                )
                // Sent as a form post, whereas the list page uses a query post.
                val cancel = ApiRepository.instance.coroutinesPostForm("rest/order/cancel", param)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(cancel) {}.invoke(cancel)
                }
            } catch (err: Throwable) {
                if (err is CancellationException) throw err
                err.printStackTrace()
                ZMResponse<Any>(message = errorMessage(err), code = 110, data = null)
            }
            dismissLoading()
            // The server message is shown for both outcomes; only success reloads, so the list
            // picks up the order's new state.
            showFragmentToastText(cancel.message)
            if (cancel.success) {
                refreshList.reload()
            }
        }
    }

    override fun onConfirmReceived(order: OrderModel?) {
        // A null order returns before any dialog is shown.
        order ?: return
        //确认收货
        runInLifeCycle {
            val result = HintDialogFragment().showAndAwait(parentFragmentManager, "Reception") { txTitle, txContent, txCancel, txConfirm ->
                txTitle.text = "提示"
                txContent.text = "确认已收到货了吗?"
                // Labels are arranged the same way as in `onCancel`: the cancel view carries the
                // confirm text.
                txCancel.text = "确定"
                txConfirm.text = "取消"
            }

            // 对话框返回 true 时不确认收货
            if (result) {
                return@runInLifeCycle
            }

            showLoading()
            val reception = try {
                val param = mapOf(
                    "orderNo" to (order.orderNo ?: "")
                )
                val reception = ApiRepository.instance.coroutinesPostForm("rest/order/confirm", param)
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(reception) {}.invoke(reception)
                }
            } catch (err: Throwable) {
                if (err is CancellationException) throw err
                err.printStackTrace()
                ZMResponse<Any>(message = errorMessage(err), code = 110, data = null)
            }
            dismissLoading()
            showFragmentToastText(reception.message)
            if (reception.success) {
                refreshList.reload()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the list after returning from the payment,
        // after-sale or detail screens started here.
        refreshList.reload()
    }

    /**
     * Left empty because paging is driven by the controller created in `initView`.
     */
    override fun loadData() {

    }

    override fun initView(view: View) {
        refreshList = setupListPageInView(view, orders, R.string.empty_no_order, R.mipmap.kong_dd
            ) { current, size, loader ->
                runInLifeCycle {
                    // `current` and `size` come from the controller and are sent as strings,
                    // together with the filter `status` and the stored user id.
                    val orderResp = try {
                        val param = mapOf(
                            "current" to "$current",
                            "size" to "$size",
                            "status" to status,
                            "userId" to ApiRepository.instance.getUserId()
                        )
                        val orderResp = ApiRepository.instance.coroutinesPostQuery("rest/order/list", param)
                        withContext(Dispatchers.IO) {
                            object : ZMResponseConverter<OrderListModel>(orderResp) {}.invoke(orderResp)
                        }
                    } catch (err: Throwable) {
                        if (err is CancellationException) throw err
                        err.printStackTrace()
                        ZMResponse<OrderListModel>(message = errorMessage(err), code = 110, data = null)
                    }
                    Log.d("Page", "VoList = ${orderResp.data?.orderVoList}")
                    // On failure the data is null, so a null list goes to the loader and both
                    // badge callbacks below receive null.
                    loader.onPageLoaded(orderResp.data?.orderVoList)

                    (activity as? OrderListCallback)?.updateBadges(orderResp.data)

                    (parentFragment as? OrderListCallback)?.updateBadges(orderResp.data)
                }
            }
        // This is the first access to the lazy adapter, which is safe now because the view and its
        // lifecycle owner exist.
        refreshList.recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val order = orders[position]
            // The detail screen is keyed by the order's `id`, while the row actions mostly send
            // `orderNo`.
            startActivity(Intent(requireContext(), OrderDetailActivity::class.java).putExtra("orderId", order.id))
        }
    }
}
