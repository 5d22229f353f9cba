/*
 * Shows the payment screen for one order and runs its countdown. `start` packs the scene, order
 * number, order id and total into the launching intent. `onBindViewModel` reads them back and
 * passes them to `PayOptionViewModel.startPayment`. It then uses each tick of a global counter to
 * refresh the title from the view model's `payOutTime`. The back key and the title text go through
 * the same view model state that the layout is bound to.
 */
package com.pelvitec.yihecangtao.activity.payment

import android.content.Intent
import android.util.Log
import androidx.lifecycle.Observer
import app.ext.AppCache
import app.ext.GlobalState
import app.base.BaseTitleActivity
import app.base2.BaseActivity
import app.helper.finishWithOk
import app.helper.formatElapsed
import cn.shuxiangmendi.user.R
import app.pay.model.PayOptionViewModel
import app.share.ShareLoginManager
import app.ui.binding.ActivityTellerBinding
import org.joda.time.DateTime
import java.lang.ref.WeakReference

class TellerActivity : BaseTitleActivity<ActivityTellerBinding>(R.layout.activity_teller) {

    /**
     * Created on first use in `onBindViewModel`. It holds the activity only through a
     * `WeakReference`, so the view model does not keep a destroyed screen in memory.
     */
    private val teller by lazy {
        PayOptionViewModel().apply {
            activityRef = WeakReference(this@TellerActivity)
        }
    }

    override fun onBindViewModel(binding: ActivityTellerBinding) {

        ShareLoginManager.initWxApi(this,
            AppCache.instance.wxAppId, AppCache.instance.wxSecret)

        binding.setVariable(3, teller.state)
        binding.setVariable(2, teller)

        setTitle(R.string.pay_teller)

        // Missing extras become empty strings and a total of 0.0, so `startPayment` always
        // receives non-null values.
        val scene = intent.getStringExtra(tag) ?: ""
        val orderNo = intent.getStringExtra(orderNoTag) ?: ""
        val orderId = intent.getStringExtra(orderIdTag) ?: ""

        val total = intent.getDoubleExtra(orderTotalTag, 0.0)

        teller.startPayment(scene, orderNo, orderId, total)

        // The scene is read again from the intent on every tick. Any scene other than "PayOrder"
        // or "Repayment" leaves the title unchanged.
        GlobalState.instance.tickLiveData.observe(this, Observer<Int> {
            when (intent.getStringExtra(tag)) {
                "PayOrder" -> {
                    // Show the countdown until the payment deadline, or finish once it has passed
                    val second = teller.state.prepayInfo?.payOutTime ?: return@Observer
                    val nowTime = DateTime.now()
                    Log.d("Page", "Now Time millis = ${nowTime.millis}")
                    val wallTime = DateTime.now()
                    val wallValue = wallTime.millis
                    // `payOutTime` is compared with epoch milliseconds, so it is an absolute
                    // deadline. For example, with a deadline of 1,000,000 and a current time of
                    // 1,000,000, the deadline counts as reached and the screen closes with an OK
                    // result.
                    if (wallValue >= second) {
                        teller.state.titleText.value = "支付超时"
                        finishWithOk()
                    } else {
                        val formatElapsed = formatElapsed(second)
                        val resValue = getString(R.string.pay_count_down, formatElapsed)
                        teller.state.titleText.value = resValue
                    }
                }
                "Repayment" -> {
                    // A single space keeps the title empty in the repayment flow.
                    teller.state.titleText.value = " "
                }
            }
        })
    }

    companion object {
        const val tag = "TellerActivity"
        const val orderNoTag = "OrderNo"
        const val orderTotalTag = "OrderTotal"
        const val orderIdTag = "OrderId"

        const val PAY_REQUEST_CODE = 999

        /**
         * 启动器
         */
        fun start(ctx: BaseActivity,
                  scene: String,
                  requestCode: Int,
                  orderNo: String = "",
                  orderId: String = "",
                  total: Double = 0.0) {
            Log.d("Page", "OnTeller orderId = $orderId")
            // The caller receives the outcome in its `onActivityResult` under the given
            // `requestCode`.
            ctx.startActivityForResult(Intent(ctx, TellerActivity::class.java)
                .putExtra(tag, scene)
                .putExtra(orderNoTag, orderNo)
                .putExtra(orderTotalTag, total)
                .putExtra(orderIdTag, orderId), requestCode)
        }
    }

    /**
     * `super` is not called, so the back key does not close the screen by itself. Closing is left
     * to `onCancel`.
     */
    override fun onBackPressed() {
        teller.onCancel()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

}
