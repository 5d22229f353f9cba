/*
 * Shows a full-screen dialog that lists coupons, with a button that claims all of them in one
 * request. setCoupons fills the list and takes the background image and colour from the first
 * coupon. onViewCreated attaches the adapter, and applyStyle paints that style. Tapping an item's
 * type label opens CouponInstructionDialog with the categories the coupon is limited to.
 * receiveCoupons posts every listed id while a progress indicator shows, then closes the dialog on
 * success or shows the error message as a toast.
 */
package app.coupon.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.api.ApiRepository
import app.base2.BaseActivity
import app.base2.BaseDialogFragment
import app.coupon.adapter.CouponMultiAdapter
import app.helper.ZMResponseConverter
import app.helper.concat
import app.helper.loadImage
import app.helper.runInFragmentLifeCycle
import app.helper.showFragmentToastText

import com.google.gson.JsonSyntaxException
import com.pelvitec.yihecangtao.activity.model.CouponModel
import com.velviren.core.network.ZMResponse

import cn.shuxiangmendi.user.R

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.net.ConnectException
import java.net.SocketTimeoutException

import retrofit2.HttpException

class CouponReceiveDialog : BaseDialogFragment() {

    private lateinit var topImg: AppCompatImageView
    private lateinit var recycler: RecyclerView
    private lateinit var bottomBG: View
    private lateinit var bezierBG: View
    private lateinit var receiveBt: AppCompatButton

    /**
     * setCoupons changes this list in place instead of replacing it, because it is a val and is
     * handed to the adapter only once.
     */
    private val list = ArrayList<CouponModel>()

    private val adapter by lazy { CouponMultiAdapter(list, "MainPage") }

    private var bgImgUrl: String = ""
    /**
     * Fallback colour, used when setCoupons gets an empty list or is never called.
     */
    private var bgColor: Int = Color.parseColor("#FF2734")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_receive_coupon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        topImg = view.findViewById(R.id.top_img)
        recycler = view.findViewById(R.id.recycler)
        bottomBG = view.findViewById(R.id.bottom_background)
        bezierBG = view.findViewById(R.id.bezier_background)
        receiveBt = view.findViewById(R.id.receive_bt)
        receiveBt.setOnClickListener { receiveCoupons() }

        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter

        applyStyle()

        adapter.setOnItemChildClickListener { _, v, position ->
            when (v.id) {
                R.id.type_tv -> {
                    val coupon = list[position]
                    // A goodsClassIds value of "0" shows no instruction dialog. Any other value
                    // opens one whose message lists useClassNames joined with commas.
                    if (coupon.goodsClassIds != "0") {
                        val dialog = CouponInstructionDialog()
                            .setInstruction("仅限制在${coupon.useClassNames?.concat(",")}分类使用")
                        dialog.show(parentFragmentManager, "CouponIns")
                    }
                }
            }
        }
    }

    private fun receiveCoupons() {
        runInFragmentLifeCycle {
            // If the fragment is no longer hosted by a BaseActivity, nothing is sent and no
            // progress is shown.
            val act = activity as? BaseActivity ?: return@runInFragmentLifeCycle
            act.showProgress()
            // Any throwable but a cancellation becomes a failed ZMResponse with code 110, so
            // dismissProgress below always runs and the user sees a message.
            val resp: ZMResponse<Any> = try {
                // Every coupon in the list is claimed at once. For example, coupons with ids 5 and
                // 9 post a map whose single key ids holds [5, 9].
                val ids = list.map { it.id }
                val data = mapOf("ids" to ids)
                val call = ApiRepository.coroutinesPostQuery("rest/userCoupon/saveUserCouponInfo", data)
                // The converter runs on Dispatchers.IO. Execution then resumes on the coroutine's
                // original context for the UI updates below.
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<Any>(call) {}.invoke(call)
                }
            } catch (e: Throwable) {
                // Cancellation is rethrown so the coroutine actually stops. Otherwise a cancelled
                // request would become a code-110 response and show a toast after the scope ended.
                if (e is CancellationException) throw e
                e.printStackTrace()
                val msg = when (e) {
                    is SocketTimeoutException -> "网络连接超时"
                    is HttpException, is ConnectException -> "网络连接异常"
                    is JsonSyntaxException -> "数据解析异常"
                    else -> e.message ?: "No Message Error"
                }
                ZMResponse(msg, 110, null)
            }
            act.dismissProgress()
            // Only resp.success decides the outcome, and any response data is ignored.
            if (resp.success) {
                dismiss()
            } else {
                showFragmentToastText(resp.message)
            }
        }
    }

    /**
     * Runs only from onViewCreated, after the views are bound. A later setCoupons call stores a
     * new image and colour but does not restyle a view that is already shown. notifyDataSetChanged
     * covers coupons added before the adapter was attached.
     */
    private fun applyStyle() {
        loadImage(topImg, bgImgUrl, R.mipmap.coupon_receive_top, R.mipmap.coupon_receive_top)
        bottomBG.setBackgroundColor(bgColor)
        // bottomBG and the ArcPathDrawable on bezierBG use the same colour, so the two areas
        // match.
        val drawable = ArcPathDrawable(bgColor)
        bezierBG.background = drawable
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns this so it can be chained with show. Call it before the view is created so that
     * applyStyle sees the style.
     */
    fun setCoupons(list: List<CouponModel>): CouponReceiveDialog {
        this.list.clear()
        this.list.addAll(list)
        if (list.isNotEmpty()) {
            val coupon = list.first()
            bgImgUrl = coupon.bgImg
            // Only the first coupon sets the style. For example, coupons coloured #00AA00 and
            // #0000FF give a green dialog. Color.parseColor throws IllegalArgumentException on a
            // string it cannot parse.
            bgColor = Color.parseColor(coupon.bgColour)
        }
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.setCancelable(false)
    }
}
