/*
 * Drives a payment choice screen: it fills a shared PayViewModel with the order amount, the
 * offered pay types and the credit texts, then runs whichever payment the user confirms.
 * startPayment must run first, because it stores the order number, the scene and the amount string
 * that every later path reads back from the state, and for "PayOrder" it also fetches the prepay
 * info. The select callbacks only change selectedPayType. onConfirm branches on that value into a
 * credit, ALI_PAY or WX_PAY flow, and each successful flow ends by opening PaySuccessActivity and
 * finishing the host. Every flow reaches the host only through a weak reference and stops silently
 * once it is cleared.
 */
package app.pay.model

import android.content.Intent
import android.text.method.LinkMovementMethod
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.lifecycleScope
import app.api.ApiRepository
import app.base2.BaseActivity
import app.coupon.dialog.HintDialogFragment
import app.core.app
import app.form.Attribute
import app.form.SpanBuilder
import app.helper.ZMResponseConverter
import app.helper.finishWithOk
import app.helper.formatDouble
import app.helper.formatElapsed
import app.helper.getColor
import app.helper.md5
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.pay.password.PayPasswordDialogFragment
import app.share.ShareLoginManager
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.credit.CreditChooseOrderActivity
import com.pelvitec.yihecangtao.activity.common.CheckPhoneActivity
import com.pelvitec.yihecangtao.activity.model.CreditInfo
import com.pelvitec.yihecangtao.activity.model.PrepayInfoModel
import com.pelvitec.yihecangtao.activity.payment.PaySuccessActivity
import com.velviren.core.network.ZMResponse
import com.google.gson.JsonParseException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class PayOptionViewModel : PayChoiceListener {

    /**
     * Held weakly so this object does not keep a destroyed activity alive. Every entry point reads
     * it once into a local and returns without acting when it is null or cleared, so the caller
     * must set it before calling startPayment or any callback.
     */
    var activityRef: WeakReference<BaseActivity>? = null

    /**
     * Created on first access and then shared by all methods. It carries both the LiveData the
     * screen observes and the plain fields (orderSn, payAmount, payId, prepayInfo) that later
     * steps read back.
     */
    val state: PayViewModel by lazy { PayViewModel() }

    /**
     * One listener instance is reused by every password dialog this object opens, so all of them
     * report into the same state and activity reference.
     */
    private val dialogListener: PayPasswordDialogFragment.PayPasswordCallback by lazy {
        PayDialogListener()
    }

    /**
     * Does nothing when no pay type is selected or the value matches none of the three codes. Each
     * branch shows progress, awaits a suspend call and dismisses progress before reacting to the
     * result.
     */
    override fun onConfirm() {
        val a = activityRef?.get() ?: return
        when (state.selectedPayType.value) {
            "CREDIT_PAY" -> {
                a.runInLifeCycleScope {
                    a.showProgress()
                    // Any failure is turned into a ZMResponse with code 110 and null data, so the
                    // code below only checks success. A CancellationException is rethrown so that
                    // coroutine cancellation still propagates instead of turning into a message.
                    val resp = kotlin.runCatching {
                        val respBody = ApiRepository.instance.coroutinesGet("rest/credit/creditInfo")
                        withContext(Dispatchers.IO) {
                            // The anonymous subclass keeps CreditInfo in its generic superclass
                            // signature, where reflection can read the target type at runtime.
                            object : ZMResponseConverter<CreditInfo>(respBody) {}.invoke(respBody)
                        }
                    }.getOrElse { e ->
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        ZMResponse(
                            when (e) {
                                is HttpException, is ConnectException -> {
                                    "网络连接异常"
                                }
                                is SocketTimeoutException -> {
                                    "网络连接超时"
                                }
                                is JsonParseException -> {
                                    "数据解析异常"
                                }
                                else -> {
                                    // Only exceptions outside the three listed groups reach here.
                                    // They show their own message, or this fallback when the
                                    // message is null.
                                    e.message ?: "No Message Error"
                                }
                            },
                            110,
                            null
                        )
                    }
                    a.dismissProgress()
                    if (!resp.success) {
                        a.showToastText(resp.message)
                    } else {
                        val creditInfo = resp.data
                        // A successful response with null data is handled the same as having a
                        // password, so the password dialog opens. Only a non-null CreditInfo whose
                        // hasPwd is false leads to the set-password hint.
                        if (creditInfo==null||creditInfo.hasPwd) {
                            PayPasswordDialogFragment()
                                .withCallback(dialogListener)
                                .show(a.supportFragmentManager, "InputPwd")
                        } else {
                            // Suspends until the hint dialog returns a boolean. Only a true result
                            // starts the phone check with request code 999 and the "SET_PWD"
                            // extra, and a false result leaves the screen as it is.
                            val resultState = HintDialogFragment.create(
                                a.supportFragmentManager,
                                "NotPwd",
                                PayPasswordTextBinder::bindTexts
                            )
                            if (resultState) {
                                CheckPhoneActivity.start(a, 999, "SET_PWD")
                            }
                        }
                    }
                }
            }
            "ALI_PAY" -> {
                a.runInLifeCycleScope {
                    a.showProgress()
                    // The call is awaited inside the lifecycle scope. A null result and false are
                    // both treated as failure because the check below is `!= true`.
                    val result = ShareLoginManager.payAlipay(
                        a,
                        "rest/pay/ali/payInfo",
                        mapOf("orderNo" to state.orderSn)
                    )
                    a.dismissProgress()
                    if (result != true) {
                        a.showToastText("支付失败")
                    } else {
                        // The extras reuse the fields startPayment set: "type" gets the scene and
                        // "orderId" gets the value stored in payAmount.
                        a.startActivity(
                            Intent(a, PaySuccessActivity::class.java)
                                .putExtra("type", state.payId)
                                .putExtra("orderId", state.payAmount)
                        )
                        a.finishWithOk()
                    }
                }
            }
            "WX_PAY" -> {
                a.runInLifeCycleScope {
                    a.showProgress()
                    // Unlike the ALI_PAY call, this one receives the activity's lifecycleScope
                    // rather than the activity itself. Its result is handled exactly like the
                    // ALI_PAY branch.
                    val result = ShareLoginManager.payWx(
                        "rest/pay/wx/payInfo",
                        mapOf("orderNo" to state.orderSn),
                        a.lifecycleScope
                    )
                    a.dismissProgress()
                    if (result != true) {
                        a.showToastText("支付失败")
                    } else {
                        a.startActivity(
                            Intent(a, PaySuccessActivity::class.java)
                                .putExtra("type", state.payId)
                                .putExtra("orderId", state.payAmount)
                        )
                        a.finishWithOk()
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Ignored unless wxAvailable is exactly true, so a null availability never selects WX_PAY.
     */
    override fun onWxSelected() {
        if (state.wxAvailable.value == true) {
            state.selectedPayType.setValue("WX_PAY")
        }
    }

    override fun onAliSelected() {
        if (state.aliAvailable.value == true) {
            state.selectedPayType.setValue("ALI_PAY")
        }
    }

    override fun onCreditSelected() {
        // A false payEnabled shows a toast and stops here. A null value passes this check, but the
        // next condition needs true, so it still selects nothing. For example, creditAvailable
        // true with payEnabled null leaves the selection unchanged.
        if (state.payEnabled.value == false) {
            activityRef?.get()?.apply {
                showToastText("授信金额不足")
            }
            return
        }
        if (state.creditAvailable.value == true && state.payEnabled.value == true) {
            state.selectedPayType.setValue("CREDIT_PAY")
        }
    }

    /**
     * When no prepay info has been loaded, which is always the case for the "Repayment" scene, the
     * host finishes at once. Otherwise a confirmation dialog decides.
     */
    fun onCancel() {
        val a = activityRef?.get() ?: return
        if (state.prepayInfo == null) {
            a.finishWithOk()
        } else {
            a.runInLifeCycleScope {
                // The lambda fills the dialog's four text views from string resources before it is
                // shown. The call suspends until the user answers.
                val resultState = HintDialogFragment.create(
                    a.supportFragmentManager,
                    "CancelDialog"
                ) { title: AppCompatTextView, content: AppCompatTextView, left: AppCompatTextView, right: AppCompatTextView ->
                    title.text = app.getString(R.string.hint_txt)
                    content.text = app.getString(R.string.pay_cancel_pay_content)
                    left.text = app.getString(R.string.pay_cancel_pay_next_time)
                    right.text = app.getString(R.string.pay_cancel_pay_continue)
                }
                // Only a false answer finishes the host. A true answer keeps the payment screen
                // open.
                if (!resultState) {
                    a.finishWithOk()
                }
            }
        }
    }

    /**
     * The three stored fields are written before the activity check, so they are set even when the
     * activity is gone and the rest is skipped. Note the mapping: orderNo goes to orderSn, orderId
     * goes to payAmount, and scene goes to payId. Any scene other than the two handled ones stores
     * these fields and changes nothing else.
     */
    fun startPayment(scene: String, orderNo: String, orderId: String, payAmount: Double) {
        state.apply {
            this.orderSn = orderNo
            this.payAmount = orderId
            this.payId = scene
        }
        val a = activityRef?.get() ?: return
        when (scene) {
            "Repayment" -> {
                state.apply {
                    // Repayment never offers CREDIT_PAY and loads no prepay info. The amount shown
                    // comes straight from the payAmount argument.
                    payTypes.setValue(listOf("ALI_PAY", "WX_PAY"))
                    // The currency label is drawn at size 14 and the amount at size 32 on the next
                    // line, both in the same color.
                    amountText.setValue(
                        SpanBuilder.create()
                            .appendColor(
                                a.getString(R.string.rmb_label_txt),
                                getColor(R.color.color_333333, a),
                                14
                            )
                            .appendColor(
                                payAmount.formatDouble(),
                                getColor(R.color.color_333333, a),
                                32,
                                nextLine = true
                            )
                            .text
                    )
                }
            }
            "PayOrder" -> {
                // The order's pay info is fetched inside the activity's lifecycle scope. The fetch
                // uses the same failure mapping as the credit branch of onConfirm.
                a.runInLifeCycleScope {
                    a.showProgress()
                    val result = kotlin.runCatching {
                        val respBody = ApiRepository.instance.coroutinesQuery(
                            "rest/order/payInfo",
                            mapOf("orderNo" to orderNo)
                        )
                        withContext(Dispatchers.IO) {
                            object : ZMResponseConverter<PrepayInfoModel>(respBody) {}.invoke(respBody)
                        }
                    }.getOrElse { e ->
                        if (e is CancellationException) throw e
                        e.printStackTrace()
                        ZMResponse(
                            when (e) {
                                is HttpException, is ConnectException -> {
                                    "网络连接异常"
                                }
                                is SocketTimeoutException -> {
                                    "网络连接超时"
                                }
                                is JsonParseException -> {
                                    "数据解析异常"
                                }
                                else -> {
                                    e.message ?: "No Message Error"
                                }
                            },
                            110,
                            null
                        )
                    }
                    // Both success and non-null data are required. A success with null data falls
                    // to the else branch and toasts the response message.
                    if (result.success && result.data != null) {
                        a.dismissProgress()
                        result.data!!.apply {
                            // Storing prepayInfo is what later makes onCancel ask before leaving,
                            // and it gives the password listener its order number.
                            state.prepayInfo = this
                            // Only the exact string "YES" adds CREDIT_PAY, placed first in the
                            // list. Any other value, including null, offers only ALI_PAY and
                            // WX_PAY.
                            if (creditState == "YES") {
                                state.payTypes.setValue(listOf("CREDIT_PAY", "ALI_PAY", "WX_PAY"))
                            } else {
                                state.payTypes.setValue(listOf("ALI_PAY", "WX_PAY"))
                            }
                            state.amountText.setValue(
                                SpanBuilder.create()
                                    .appendColor(
                                        a.getString(R.string.rmb_label_txt),
                                        getColor(R.color.color_333333, a),
                                        14
                                    )
                                    .appendColor(
                                        amount.formatDouble(),
                                        getColor(R.color.color_333333, a),
                                        32,
                                        nextLine = true
                                    )
                                    .text
                            )
                            state.leftText.setValue(
                                SpanBuilder.create()
                                    .appendColor(
                                        a.getString(R.string.pay_credit_pay),
                                        getColor(R.color.color_333333, a),
                                        14,
                                        nextLine = true
                                    )
                                    .appendColor(
                                        a.getString(
                                            R.string.pay_credit_remain,
                                            creditSurplusAmount.formatDouble()
                                        ),
                                        getColor(R.color.color_333333, a),
                                        14
                                    )
                                    .text
                            )
                            // The countdown title is built once from payOutTime through
                            // formatElapsed. This code does not update it again.
                            state.titleText.setValue(a.getString(R.string.pay_count_down, formatElapsed(payOutTime)))
                            // A nonzero overdueDays, even a negative one, switches to a two-color
                            // span: the paid amount in gray and the overdue days in red. Zero uses
                            // a single plain string instead.
                            if (overdueDays != 0) {
                                state.rightText.setValue(
                                    SpanBuilder.create()
                                        .appendColor(
                                            a.getString(
                                                R.string.pay_credit_overdue_paid,
                                                creditUseAmount.formatDouble()
                                            ),
                                            getColor(R.color.color_999999, a),
                                            12
                                        ).appendColor(
                                            a.getString(R.string.pay_credit_overdue, overdueDays.toString()),
                                            getColor(R.color.color_FE0001, a),
                                            12
                                        )
                                        .text
                                )
                            } else {
                                // A null accountPeriod falls back to 30, so the text is built with
                                // "30" as its day count.
                                state.rightText.setValue(
                                    a.getString(
                                        R.string.pay_credit_used_and_days,
                                        creditUseAmount.formatDouble(),
                                        (accountPeriod ?: 30).toString()
                                    )
                                )
                            }
                            // The clickable span below only reacts to taps if this view has the
                            // link movement method set on it.
                            a.findViewById<AppCompatTextView>(R.id.click_to_pay).let { textView ->
                                textView.setLinkTextColor(
                                    getColor(R.color.color_FE6B00, a)) // 设置跳转字体的link颜色，这里设置成和主题一样橘红色
                                textView.movementMethod =
                                    LinkMovementMethod.getInstance() // 不设置这个点击事件无效
                            }
                            // Payment is enabled only when balance equals 1. Both null and any
                            // other value, such as 0, give false, and onCreditSelected then shows
                            // its shortage toast.
                            state.payEnabled.setValue(balance?.let { it == 1 } ?: false)
                            state.contentText.setValue(
                                SpanBuilder.create()
                                    .appendColor(
                                        app.getString(R.string.pay_credit_not_enough),
                                        getColor(R.color.color_FE6B00, a),
                                        12
                                    )
                                    .appendClickable(
                                        app.getString(R.string.pay_credit_click_to_return),
                                        Attribute(getColor(R.color.color_FE6B00, a), 12)
                                    ) {
                                        // Request code 999 is the same code the set-password path
                                        // uses, so both results come back to the host under one
                                        // code.
                                        a.startActivityForResult(
                                            Intent(a, CreditChooseOrderActivity::class.java),
                                            999
                                        )
                                    }
                                    .text
                            )
                        }
                    } else {
                        // Show the reason when the pay info is not available
                        a.dismissProgress()
                        a.showToastText(result.message)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Handles the password dialog. The credit payment needs state.prepayInfo, so it only proceeds
     * after a "PayOrder" fetch has succeeded.
     */
    private inner class PayDialogListener : PayPasswordDialogFragment.PayPasswordCallback {

        override fun onPasswordEntered(f: PayPasswordDialogFragment, password: String?) {
            // The dialog is dismissed before the checks below. A missing prepay info or activity
            // therefore closes it without any request or message.
            f.dismissAllowingStateLoss()
            // The order number comes from prepayInfo, not from state.orderSn.
            val orderSn = state.prepayInfo?.orderNo ?: return
            val a = activityRef?.get() ?: return
            a.runInLifeCycleScope {
                a.showProgress()
                val result = kotlin.runCatching {
                    // The password is sent as its md5 digest under "creditCode", together with the
                    // order number as query parameters.
                    val respBody = ApiRepository.instance.coroutinesPostQuery(
                        "rest/pay/creditPay",
                        mapOf("orderNo" to orderSn, "creditCode" to password.md5())
                    )
                    withContext(Dispatchers.IO) {
                        // The body is parsed as Any because only the success flag and the message
                        // are used.
                        object : ZMResponseConverter<Any>(respBody) {}.invoke(respBody)
                    }
                }.getOrElse { e ->
                    if (e is CancellationException) throw e
                    e.printStackTrace()
                    ZMResponse(
                        when (e) {
                            is HttpException, is ConnectException -> {
                                "网络连接异常"
                            }
                            is SocketTimeoutException -> {
                                "网络连接超时"
                            }
                            is JsonParseException -> {
                                "数据解析异常"
                            }
                            else -> {
                                e.message ?: "No Message Error"
                            }
                        },
                        110,
                        null
                    )
                }
                a.dismissProgress()
                // A failure shows the server's message or the mapped network message and leaves
                // the host open, so the user can confirm again.
                if (!result.success) {
                    a.showToastText(result.message)
                } else {
                    a.startActivity(
                        Intent(a, PaySuccessActivity::class.java)
                            .putExtra("type", state.payId)
                            .putExtra("orderId", state.payAmount)
                    )
                    a.finishWithOk()
                }
            }
        }

        /**
         * Cancelling the dialog keeps CREDIT_PAY selected and leaves the host open.
         */
        override fun onCancel(f: PayPasswordDialogFragment) {}
    }
}
