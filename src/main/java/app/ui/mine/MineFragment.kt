/*
 * Drives the account tab: it binds the profile header to GlobalState.userLiveData, switches the
 * header between logged-out and logged-in states on every resume, and wires each menu entry to the
 * page it opens. Most entries first go through app().loginAnd, which calls back with a boolean,
 * and open their page only when it is true. Pull-to-refresh fetches the current user through
 * ApiRepository, turns any failure into a response object, and hands a successful model to
 * app().refreshUserInfo. loadData must run once the view exists, because it reads views through
 * findViewCached and observes with viewLifecycleOwner.
 */
package app.ui.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import cn.shuxiangmendi.user.R
import com.google.gson.JsonParseException
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.base.WebActivity
import com.pelvitec.yihecangtao.activity.business.ShareActivity
import com.pelvitec.yihecangtao.activity.business.complaint.ComplaintActivity
import com.pelvitec.yihecangtao.activity.business.credit.CreditActivity
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.business.my.EditUserInfoActivity
import com.pelvitec.yihecangtao.activity.business.my.MessageCenterActivity
import com.pelvitec.yihecangtao.activity.business.my.MoreSettingActivity
import com.pelvitec.yihecangtao.activity.business.my.MyCouponActivity
import com.pelvitec.yihecangtao.activity.common.AddressManageActivity
import com.pelvitec.yihecangtao.activity.invoice.MyInvoiceActivity
import com.pelvitec.yihecangtao.activity.model.UserModel
import com.velviren.core.network.ZMResponse
import com.velviren.core.base.BaseWebKitActivity
import app.api.ApiRepository
import app.api.AppUrls
import app.base2.BaseActivity
import app.base2.BaseFragment
import app.ext.GlobalState
import app.ext.loadHead
import app.ext.startRegisterShop
import com.pelvitec.yihecangtao.activity.login.RegisterShopActivity
import app.helper.ZMResponseConverter
import app.helper.runInLifeCycle
import app.helper.showToastText
import app.helper.setVisible
import app.helper.setGone
import android.widget.ImageView
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class MineFragment : BaseFragment(R.layout.fragment_mine) {

    /**
     * Each view property calls findViewCached again on every read. A missing id throws at the
     * read, through !! for plain views and through the non-null cast for typed ones.
     */
    private val titleLayout: View get() = findViewCached(R.id.titleLayout)!!
    private val mRefreshLayout: SmartRefreshLayout get() = findViewCached(R.id.mRefreshLayout) as SmartRefreshLayout
    private val tvNick: TextView get() = findViewCached(R.id.tvNick) as TextView
    private val tvLoginTip: View get() = findViewCached(R.id.tvLoginTip)!!
    private val tvAuthState: TextView get() = findViewCached(R.id.tvAuthState) as TextView
    private val ivHead: ImageView get() = findViewCached(R.id.ivHead) as ImageView
    private val ivMsg: View get() = findViewCached(R.id.ivMsg)!!
    private val infoView: View get() = findViewCached(R.id.infoView)!!
    private val tvAfterSale: View get() = findViewCached(R.id.tvAfterSale)!!
    private val tvShopAuth: View get() = findViewCached(R.id.tvShopAuth)!!
    private val tvCoupons: View get() = findViewCached(R.id.tvCoupons)!!
    private val tvAddress: View get() = findViewCached(R.id.tvAddress)!!
    private val tvPlatformIntro: View get() = findViewCached(R.id.tvPlatformIntro)!!
    private val tvMyInvoice: View get() = findViewCached(R.id.tvMyInvoice)!!
    private val tvShare: View get() = findViewCached(R.id.tvShare)!!
    private val tvFeedback: View get() = findViewCached(R.id.tvFeedback)!!
    private val tvComplaint: View get() = findViewCached(R.id.tvComplaint)!!
    private val tvSetting: View get() = findViewCached(R.id.tvSetting)!!

    /**
     * Shorthand for the App.app singleton, which supplies the login gate and the user-info refresh
     * used below.
     */
    private fun app() = App.app

    /**
     * Builds an explicit Intent for target, copies each key/value pair into it, and starts it.
     */
    private fun openPage(target: Class<*>, vararg extras: Pair<String, Any?>) {
        // The whole block is skipped while the fragment has no activity, so a click after detach
        // starts nothing.
        activity?.let { act ->
            val intent = Intent(act, target).apply {
                // Branches are tried top to bottom, so the first matching type picks the putExtra
                // overload. A String is stored as a String, not as a CharSequence. A null value,
                // or one of an unlisted type, adds no extra and gives no error.
                extras.forEach { (key, value) ->
                    when (value) {
                        is Int -> putExtra(key, value)
                        is Byte -> putExtra(key, value)
                        is Char -> putExtra(key, value)
                        is Short -> putExtra(key, value)
                        is Boolean -> putExtra(key, value)
                        is Long -> putExtra(key, value)
                        is Float -> putExtra(key, value)
                        is Double -> putExtra(key, value)
                        is String -> putExtra(key, value)
                        is CharSequence -> putExtra(key, value)
                        is Parcelable -> putExtra(key, value)
                        is Array<*> -> putExtra(key, value as Serializable)
                        is ArrayList<*> -> putExtra(key, value)
                        is Serializable -> putExtra(key, value)
                        is BooleanArray -> putExtra(key, value)
                        is ByteArray -> putExtra(key, value)
                        is ShortArray -> putExtra(key, value)
                        is CharArray -> putExtra(key, value)
                        is IntArray -> putExtra(key, value)
                        is LongArray -> putExtra(key, value)
                        is FloatArray -> putExtra(key, value)
                        is DoubleArray -> putExtra(key, value)
                        is Bundle -> putExtra(key, value)
                        is Intent -> putExtra(key, value as Parcelable)
                    }
                }
            }
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // The logged-out state blanks the nickname and avatar and shows the login tip instead of
        // the auth line. In the logged-in state, the text itself comes from the userLiveData
        // observer.
        if (!GlobalState.isEnabled) {
            tvNick.text = ""
            setVisible(tvLoginTip)
            setGone(tvAuthState)
            ivHead.setImageBitmap(null)
        } else {
            app().refreshUserInfo()
            setGone(tvLoginTip)
            setVisible(tvAuthState)
        }
    }

    /**
     * Any RESULT_OK, whatever the request code, sends the host back to tab 0. That covers both the
     * coupon page started with 987 and anything returning through this fragment. If the host is
     * not a MainActivity, nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            (requireActivity() as? MainActivity)?.switchTab(0)
        }
    }

    override fun initView(view: View) {
    }

    /**
     * 观察用户信息，更新UI
     */
    private fun observeUserInfo() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. A null user is
        // ignored, leaving the previous nickname and avatar on screen.
        GlobalState.userLiveData.observe(viewLifecycleOwner) {
            it?.run {
                tvNick.text = nickname
                ivHead.loadHead(avatar)
                // Only the exact string "YES" shows the shop name. Any other value, including
                // null, clears the line.
                if (isAuth == "YES") {
                    tvAuthState.text = shopName
                } else {
                    tvAuthState.text = ""
                }
            }
        }
    }

    /**
     * 网络请求，刷新用户信息
     */
    private fun loadUserInfo() {
        runInLifeCycle {
            // Every failure other than cancellation becomes a response with code 110, a readable message and null data.
            // The shared handling below then always runs, and the toast shows that message.
            val response = try {
                // Requests the current user's record by ApiRepository.userId. The JSON body is
                // then converted off the main thread on Dispatchers.IO.
                val body = ApiRepository.coroutinesGet("rest/user/${ApiRepository.userId}")
                withContext(Dispatchers.IO) {
                    object : ZMResponseConverter<UserModel>(body) {}.invoke(body)
                }
            } catch (throwable: Throwable) {
                // Cancellation is rethrown so that leaving the lifecycle stops the coroutine,
                // instead of being turned into an error toast.
                if (throwable is CancellationException) throw throwable
                throwable.printStackTrace()
                throwable.run {
                    ZMResponse<UserModel>(
                        when (this) {
                            is HttpException, is ConnectException -> "网络连接异常"
                            is SocketTimeoutException -> "网络连接超时"
                            is JsonParseException -> "数据解析异常"
                            else -> this.message ?: "No Message Error"
                        }, 110, null
                    )
                }
            }
            // Runs on both the success and the failure path, so the pull-to-refresh spinner always
            // stops.
            mRefreshLayout.finishRefresh()
            // Success needs both the success flag and non-null data. A successful response with
            // null data still falls through to the toast with its message.
            if (response.success && response.data != null) {
                response.data?.let { app().refreshUserInfo(it) }
            } else {
                showToastText(response.message)
            }
        }
    }

    override fun loadData() {
        // Sets up the status bar against the title layout. Load-more is then disabled, so the
        // refresh layout only supports pull-down.
        viewModel.setStatusBarView(titleLayout)
            .setStatusAlpha(true)
            .clearBarHide()
        mRefreshLayout.setEnableLoadMore(
            false
        )

        //消息中心
        ivMsg.setOnClickListener {
            // loginAnd needs the host to be a BaseActivity, and the same cast is repeated in every
            // gated listener below.
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(MessageCenterActivity::class.java)
                }
            }
        }

        //查看个人信息详情
        infoView.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(EditUserInfoActivity::class.java)
                }
            }
        }

        //售后
        tvAfterSale.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(com.pelvitec.yihecangtao.activity.business.aftersale.AfterSaleActivity::class.java)
                }
            }
        }

        //店铺认证
        tvShopAuth.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    // With a null cached user, the click does nothing even after a successful
                    // login.
                    val model = GlobalState.userLiveData.value
                    if (model != null) {
                        // Both flags must equal "YES" to reach the credit page. Otherwise the
                        // audit state picks a code: for example, "REJECTED" gives 886, which goes
                        // to RegisterShopActivity.start. A null or unlisted state gives 888.
                        if (model.isAuth == "YES" && model.isCredit == "YES") {
                            openPage(CreditActivity::class.java)
                        } else {
                            (requireActivity() as? BaseActivity)?.let { baseActivity ->
                                val code = when (model.auditState) {
                                    "UNDER_REVIEW" -> 887
                                    "PASSED" -> 885
                                    "REJECTED" -> 886
                                    else -> 888
                                }
                                // Only the 888 case, with no known audit state, goes through
                                // startRegisterShop and passes the user's city code. The known
                                // states open RegisterShopActivity directly with an empty string
                                // and request code 999.
                                if (code == 888) {
                                    Log.d("Page", "CityCode = ${model.cityCode}")
                                    baseActivity.startRegisterShop(model.cityCode, code)
                                } else {
                                    RegisterShopActivity.start(
                                        requireActivity() as BaseActivity, code, "", 999
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        //我的优惠劵
        tvCoupons.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    // Started for a result, so a RESULT_OK from the coupon page triggers the tab
                    // switch in onActivityResult.
                    startActivityForResult(
                        Intent(
                            requireContext(), MyCouponActivity::class.java
                        ), 987
                    )
                }
            }
        }

        //地址管理
        tvAddress.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    // Unlike the other gated entries, this one calls startActivity directly with
                    // requireContext, not openPage, so it throws rather than skipping if the
                    // fragment is detached.
                    startActivity(Intent(requireContext(), AddressManageActivity::class.java))
                }
            }
        }

        //平台介绍
        tvPlatformIntro.setOnClickListener {
            // The platform introduction is the only entry not gated by login. It passes the page
            // address and title as the "url" and "title" String extras.
            openPage(BaseWebKitActivity::class.java, "url" to AppUrls.html6Url, "title" to "平台介绍")
        }

        //我的发票
        tvMyInvoice.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(MyInvoiceActivity::class.java)
                }
            }
        }

        //分享
        tvShare.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(ShareActivity::class.java)
                }
            }
        }

        //意见反馈
        tvFeedback.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    // Opens the feedback web page through WebActivity's fragment-based starter,
                    // passing this fragment as the caller.
                    WebActivity.startWebFromFragment(
                        this, "意见反馈", "https://support.qq.com/product/YOUR_PRODUCT_ID"
                    )
                }
            }
        }

        //投诉建议
        tvComplaint.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(ComplaintActivity::class.java)
                }
            }
        }

        //更多设置
        tvSetting.setOnClickListener {
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    openPage(MoreSettingActivity::class.java)
                }
            }
        }

        //下拉刷新
        mRefreshLayout.setOnRefreshListener {
            // Refreshing also goes through the login gate. When the user does not log in,
            // loadUserInfo is never called, so the spinner has to be stopped here.
            app().loginAnd(activity as BaseActivity) {
                if (it) {
                    loadUserInfo()
                } else {
                    showToastText("您还没有登录")
                    mRefreshLayout
                        .finishRefresh()
                }
            }
        }

        // Registered after all listeners, on each loadData call, against the current view
        // lifecycle.
        observeUserInfo()
    }

    /**
     * Only defers to the base class. The LiveData observer needs no manual removal because it is
     * tied to viewLifecycleOwner.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
