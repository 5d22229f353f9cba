/*
 * Shows the user's coupons as a paged list filtered by listMode. Each request posts to the server
 * and converts the raw body into a ZMResponse on the IO dispatcher. Any failure other than
 * cancellation becomes an unsuccessful ZMResponse with code 110. initView connects the paging
 * controller, couponList and couponAdapter, then starts the first load. listMode must be set
 * before initView, because it decides which click handlers are installed.
 */
package app.adapter.province

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.api.ApiRepository
import app.api.AppUrls
import app.base2.BaseFragment
import app.coupon.adapter.CouponMultiAdapter
import app.coupon.dialog.CouponInstructionDialog
import app.coupon.dialog.HintDialogFragment
import app.ext.setupListPageInView
import app.form.PagedListController
import app.helper.ZMResponseConverter
import app.helper.concat
import app.helper.finishWithOk
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.toJsonRequestBody
import app.order.constant.UsedStatus
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.CouponModel
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class CouponFragment : BaseFragment(R.layout.fragment_coupon) {

    /**
     * Assigned in initView, so touching it before initView has run throws.
     */
    lateinit var refreshList: PagedListController<CouponModel>
    /**
     * Shared backing list: the paging controller fills it, the adapter renders it, and
     * deleteCoupon removes from it by index.
     */
    val couponList = arrayListOf<CouponModel>()

    val couponAdapter by lazy {
        CouponMultiAdapter(couponList, "MyList")
    }

    /**
     * The paging block reads this on every request, while the click handlers are chosen only once
     * from its value in initView.
     */
    var listMode = ""

    /**
     * position is an index into couponList and is read only after the confirmation dialog and the
     * request have both finished.
     */
    private fun deleteCoupon(position: Int) {
        runInLifeCycle {
            val sure = HintDialogFragment.create(
                parentFragmentManager,
                viewsCallback = { title: AppCompatTextView, content: AppCompatTextView, left: AppCompatTextView, right: AppCompatTextView ->
                    left.text = getString(R.string.cancel_txt)
                    right.text = getString(R.string.sure_txt)
                    content.text = "确定要删除吗?"
                    title.text = getString(R.string.hint_txt)
                }
            )

            // The dialog suspends until the user chooses, and a false result ends the delete
            // before any request is sent.
            if (!sure) {
                return@runInLifeCycle
            }

            showLoading()

            // Every failure is folded into a ZMResponse, so network errors, parse errors and
            // server rejections all reach the same success check below.
            val response = try {
                val body = ApiRepository.coroutinesPostBody(AppUrls.USER_COUPON_DELETE + couponList[position].id, emptyMap<String, Any>().toJsonRequestBody())

                // Parse the raw body into a ZMResponse off the calling dispatcher
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(body) {}.invoke(body)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the lifecycle-scoped coroutine stops rather than
                // being reported as a failed delete.
                if (e is CancellationException) throw e
                e.printStackTrace()

                val errorMessage = when (e) {
                    is HttpException, is ConnectException -> ""

                    is SocketTimeoutException -> ""

                    is JsonParseException -> ""

                    else -> e.message ?: ""
                }

                ZMResponse<Any?>(errorMessage, 110, null)
            }

            // Runs on both paths, because the try expression always yields a response.
            dismissLoading()

            if (response.success) {
                // removeAt and notifyItemRemoved use the same index to keep the adapter in step;
                // deleting row 2 of 5 shifts the old rows 3 and 4 up to 2 and 3.
                couponList.removeAt(position)
                couponAdapter.notifyItemRemoved(position)
            }else {
                showToastText(response.message)
            }
        }
    }

    override fun initView(view: View) {
        refreshList = setupListPageInView(
            view = view,
            list = couponList,
            emptyTextRes = R.string.empty_coupon,
            emptyIconRes = R.mipmap.kong_yhq,
            block = { current, size, refresh ->
                runInLifeCycle {
                    // Uses the same fold-failure-into-response pattern as deleteCoupon, with
                    // state, size and current taken from listMode and the controller.
                    val response: ZMResponse<List<CouponModel>?> = try {
                        val body = ApiRepository.coroutinesPostForm(
                                url = "rest//userCoupon/getUserCouponList",
                                json = true,
                                map = mapOf(
                                        "state" to UsedStatus.textToCode(listMode),
                                        "size" to size,
                                        "current" to current
                                )
                        )

                        // Parse the raw body into a ZMResponse off the calling dispatcher
                        withContext(Dispatchers.IO) {
                            object : ZMResponseConverter<List<CouponModel>?>(body) {}.invoke(body)
                        }
                    } catch (e: Throwable) {
                        if (e is CancellationException) throw e
                        e.printStackTrace()

                        val errorMessage = when (e) {
                            is HttpException, is ConnectException -> ""

                            is SocketTimeoutException -> ""

                            is JsonParseException -> ""

                            else -> e.message ?: ""
                        }

                        ZMResponse(errorMessage, 110, null)
                    }

                    Log.d("Page", "Success = ${response.success}")
                    Log.d("Page", "Message = ${response.message}")
                    Log.d("Page", "Coupon = ${response.data}")

                    // Data is null whenever the request or its parsing failed.
                    refresh.onPageLoaded(response.data)
                }
            }
        )

        // The adapter is attached before reload so the first page renders into it.
        refreshList.recyclerView.adapter = couponAdapter
        refreshList.reload()

        couponAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.type_tv) {
                val coupon = couponList[position]

                // The instruction dialog opens only when goodsClassIds is not the string "0", and
                // it shows useClassNames joined by commas.
                if (coupon.goodsClassIds != "0") {
                    CouponInstructionDialog()
                        .setInstruction("${coupon.useClassNames?.concat(",")}")
                        .show(parentFragmentManager, "CouponIns")
                }

            }
        }

        if (listMode == "TIMEOUT") {
            couponAdapter.setOnItemLongClickListener { _, _, position ->
                deleteCoupon(position)
                // Returning true consumes the long press, so it does not also count as a normal
                // click.
                true
            }

        }else if (listMode == "NO_USED") {
            couponAdapter.setOnItemClickListener { _, _, _ ->
                requireActivity().finishWithOk()
            }
        }
    }

    /**
     * Left empty because initView already starts loading through refreshList.reload.
     */
    override fun loadData() {

    }

}
