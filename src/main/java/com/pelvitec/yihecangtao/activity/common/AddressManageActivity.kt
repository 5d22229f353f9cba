/*
 * Shows the user's saved addresses and lets a suspending caller pick one of them. selectAddress
 * parks the caller's model and continuation in companion fields and starts this page, and onCreate
 * moves them into the instance. Tapping an item's use action resumes the caller with that address
 * and finishes the page. The edit action and the save button open LocationEditActivity instead.
 * The list is fetched again on every onResume, and onDestroy either passes a waiting continuation
 * to a recreated page or cancels it.
 */
package com.pelvitec.yihecangtao.activity.common

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import cn.shuxiangmendi.user.R
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.coupon.adapter.AddressAdapter
import app.ext.GlobalState
import app.ext.setupListPage
import app.form.PagedListController
import app.location.edit.LocationEditParam
import com.pelvitec.yihecangtao.activity.model.AddressModel
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.runInLifeCycleScope
import app.helper.setClickEvent
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import retrofit2.HttpException

class AddressManageActivity : BaseTitleActivity2(R.layout.activity_address_manage), View.OnClickListener {
    companion object {
        // Handed over to the activity instance that selectAddress starts
        private var pendingModel: AddressModel? = null
        private var pendingContinuation: CancellableContinuation<AddressModel?>? = null

        /**
         * Suspends until the started page resumes with an address or cancels. The given model
         * becomes the page's selectedModel, and requestCode is only passed on to
         * startActivityForResult.
         */
        suspend fun selectAddress(activity: Activity, model: AddressModel?, requestCode: Int): AddressModel? {
            return suspendCancellableCoroutine { cont ->
                pendingModel = model
                pendingContinuation = cont
                activity.startActivityForResult(Intent(activity, AddressManageActivity::class.java), requestCode)
            }
        }
    }

    /**
     * Set only by consumePending. It stays null when the page is opened without selectAddress, and
     * in that case the use action on an item does nothing.
     */
    private var continuation: CancellableContinuation<in AddressModel?>? = null

    private fun consumePending() {
        selectedModel = pendingModel
        continuation = pendingContinuation

        // Cleared so that a later instance never picks up the same continuation again; onDestroy
        // hands it to the page recreated after a configuration change.
        pendingModel = null
        pendingContinuation = null
    }

    private val addressList = arrayListOf<AddressModel>()

    private val adapter: AddressAdapter by lazy {
        // The first callback edits the tapped address: storing it makes isCreate false, and the
        // edit uses request code 998.
        AddressAdapter(addressList, {
            selectedModel = it
            toEditLocation(998)
        }, { model ->
            continuation?.let {
                it.resume(model)
                finishWithOk()
            }
        })
    }

    private var selectedModel: AddressModel? = null

    /**
     * Create mode means no address is selected. onClick clears the selection before request code
     * 999, so the save button always adds a new address.
     */
    private fun isCreate(): Boolean {
        return selectedModel == null
    }

    private fun toEditLocation(requestCode: Int) {
        runInLifeCycleScope {
            val param = LocationEditParam(
                getString(if (isCreate()) R.string.location_address_add else R.string.location_address_edit),
                getString(if (isCreate()) R.string.location_address_save_and_use else R.string.save_txt),
                !isCreate(),
                GlobalState.instance.cityLiveData.value,
                selectedModel
            )
            // Walks the events that LocationEditActivity.start reports; ids 1 and 2 are only
            // logged and the rest are ignored. The list is not reloaded here but in onResume.
            for (event in LocationEditActivity.start(this@AddressManageActivity, param, requestCode)) {
                when (event.id) {
                    1 -> {
                        Log.d("Page", "修改地址事件-删除")
                    }
                    2 -> {
                        Log.d("Page", "修改地址事件-保存")
                    }
                    else -> {}
                }
            }
            Log.d("Page", "选择或编辑地址执行完毕")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.save_bt -> {
                selectedModel = null
                toEditLocation(999)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any click handler is set up, so the use action already sees the caller's
        // continuation.
        consumePending()
        setClickEvent(R.id.save_bt)
        setTitle(R.string.location_address_manage)
        refreshListLazy.recyclerView.adapter = adapter
        // With pull-to-refresh off, loads come only from reload in onResume.
        refreshListLazy.disableRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        // A continuation that has already completed is skipped. A caller that is still waiting
        // gets a CancellationException, unless a recreated page takes it over.
        if (isChangingConfigurations) pendingContinuation = continuation
        else continuation?.takeIf { !it.isCompleted }?.cancel()
        continuation = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume shows addresses that were added, edited or deleted in
        // LocationEditActivity once the user returns.
        refreshListLazy.reload()
    }

    private val refreshListLazy: PagedListController<AddressModel> by lazy {
        // The paging arguments are ignored because the whole list comes from a single request.
        setupListPage(this, addressList, R.string.empty_address, R.mipmap.kong_dz) { _, _, list ->
            runInLifeCycleScope {
                val response: ZMResponse<List<AddressModel>> = try {
                    val body = ApiRepository.instance.request("rest/goodsOperate/goodsUserAddressList")
                    withContext(Dispatchers.IO) {
                        // Converting the body runs on the IO dispatcher, off the main thread.
                        object : ZMResponseConverter<List<AddressModel>>(body) {}.invoke(body)
                    }
                } catch (e: Throwable) {
                    // Cancellation is rethrown so that a cancelled lifecycle scope is not turned
                    // into an error response.
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    val message = when (e) {
                        is HttpException, is ConnectException -> "网络连接异常"
                        is SocketTimeoutException -> "网络连接超时"
                        is JsonParseException -> "数据解析异常"
                        else -> e.message ?: "No Message Error"
                    }
                    // Any other failure becomes a response with code 110 and null data. For
                    // example, a timeout gives the timeout message, and onPageLoaded receives
                    // null.
                    ZMResponse(message, 110, null)
                }
                list.onPageLoaded(response.data)
            }
        }
    }
}
