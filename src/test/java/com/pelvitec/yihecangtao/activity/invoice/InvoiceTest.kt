package com.pelvitec.yihecangtao.activity.invoice

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivityApplyInvoiceBinding2
import app.ui.binding.ActivityFillInvoiceMoreBinding2
import app.ui.binding.InvoiceDetailBinding
import cn.shuxiangmendi.user.R
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * From the invoice menu, pick a paid order, fill in a paper invoice (the area from the region
 * picker, a field on the more-fields screen, the orders viewed), submit, and pay its postage
 * (Alipay stand-in: unpaid); then the history, the posted invoice's detail and its logistics.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class InvoiceTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /** Clicks [id] on [from] and starts the activity it asked for, as the system would. */
    private inline fun <reified T : Activity> open(from: Activity, id: Int): T {
        from.findViewById<View>(id).performClick()
        return next(from)
    }

    private inline fun <reified T : Activity> next(from: Activity): T {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        val intent: Intent = shadowOf(from).nextStartedActivity
        assertEquals(T::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    private fun list(activity: Activity) = activity.findViewById<RecyclerView>(R.id.recycler)

    @Test
    fun appliesForAPaperInvoiceAndPaysItsPostage() {
        loginSeedUser()
        val menu = Robolectric.buildActivity(MyInvoiceActivity::class.java).setup().get()
        val select = open<InvoiceSelectActivity>(menu, R.id.sp_bt)
        // the seed's paid orders waiting for an invoice, newest first: 5006, 5002, 5005 (5003 is in
        // invoice 9001); pick the first
        waitFor { list(select).childCount == 3 }
        list(select).getChildAt(0).findViewById<View>(R.id.number_tv).performClick()
        assertEquals("1个订单，共14.9元", select.findViewById<TextView>(R.id.total_tv).text.toString())

        val apply = open<InvoiceApplyActivity>(select, R.id.confirm_button)
        val form = apply.binding as ActivityApplyInvoiceBinding2
        // paper, below the free-postage amount (200): the postage and its pay choice show
        waitFor { form.hintText.visibility == View.VISIBLE }
        form.companyTab.performClick()
        form.titleEdit.setText("张记生鲜")
        form.taxEdit.setText("91510400MA62000001")
        form.receiptEdit.setText("张三")
        form.phoneEdit.setText("13800000001")
        form.addressEdit.setText("炳草岗菜市场12号铺")
        form.areaText.performClick()
        waitFor { (apply.supportFragmentManager.findFragmentByTag("ProvinceCity") as? DialogFragment)?.view != null }
        val picker = apply.supportFragmentManager.findFragmentByTag("ProvinceCity") as DialogFragment
        // the regions come from the app's asset (location_data.json), read on the main thread
        shadowOf(Looper.getMainLooper()).idle()
        picker.requireView().findViewById<View>(R.id.sure_bt).performClick()
        waitFor { form.areaText.text.toString() == "四川省 攀枝花市 东区" }
        form.rightLayout.performClick()
        // more fields: the company's bank, counted on the form
        form.moreText.performClick()
        val more = next<InvoiceInfoMoreActivity>(apply)
        (more.binding as ActivityFillInvoiceMoreBinding2).companyBankEdit.setText("攀枝花银行东区支行")
        more.binding.submitButton.performClick()
        waitFor { form.moreText.text.toString() == "共5项，已填1项" }
        // the orders on the form
        form.amountText.performClick()
        waitFor { list(next<InvoiceIncludeOrderActivity>(apply)).childCount == 1 }
        form.submitButton.performClick()

        val success = next<InvoiceSuccessActivity>(apply)
        waitFor { success.findViewById<TextView>(R.id.hint_tv).text.toString() == "请支付邮费10元，支付后开始开票" }
        val invoice = TestServer.server.store().table("invoices").last()
        assertEquals("WAIT_PAY", invoice.get("state").asString)
        assertEquals("四川省 攀枝花市 东区", invoice.get("area").asString)
        assertEquals("[\"5006\"]", invoice.get("orderIds").toString())
        assertEquals("攀枝花银行东区支行", invoice.get("companyBank").asString)
        success.findViewById<View>(R.id.pay_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals("WAIT_PAY", TestServer.server.store().table("invoices").last().get("state").asString)
    }


    @Test
    fun showsAPostedInvoiceAndItsLogistics() {
        loginSeedUser()
        val menu = Robolectric.buildActivity(MyInvoiceActivity::class.java).setup().get()
        val history = open<InvoiceHistoryActivity>(menu, R.id.hi_bt)
        // newest first: the posted invoice 9001 of the seed is the last row
        waitFor { list(history).childCount > 0 && list(history).childCount == list(history).adapter?.itemCount }
        list(history).getChildAt(list(history).childCount - 1).performClick()

        val detail = next<InvoiceDetailActivity>(history)
        val binding = detail.binding as InvoiceDetailBinding
        waitFor { binding.nameText.text.toString() == "纸质发票已邮寄" }
        assertEquals("154.3元", binding.titleText.text.toString())
        assertEquals("包含1个订单", binding.priceText.text.toString())
        binding.expandButton.performClick()

        val logistics = next<InvoiceLogisticActivity>(detail)
        assertEquals("运单号：SF1000000001", logistics.findViewById<TextView>(R.id.express_no).text.toString())
        waitFor { list(logistics).childCount == 3 }
    }
}
