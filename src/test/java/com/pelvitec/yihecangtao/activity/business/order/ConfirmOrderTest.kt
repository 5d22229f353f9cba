/*
 * Runs the order confirm screen against the test server on cart rows 4001 and 4002, and once on
 * 4009. It covers the preview, submitting with a remark, picking a coupon and an address, and a
 * class-limited coupon being refused. Each test builds ConfirmOrderActivity from an intent
 * carrying the ids. It then waits on confirmVM's LiveData, because the preview arrives after setup
 * returns. The new order is found by the growth of the server's orders table and taken as its last
 * row.
 */
package com.pelvitec.yihecangtao.activity.business.order

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.pelvitec.yihecangtao.activity.common.AddressManageActivity
import com.pelvitec.yihecangtao.activity.model.CouponModel
import org.robolectric.RuntimeEnvironment
import cn.shuxiangmendi.user.R
import host.TestServer
import host.loginSeedUser
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The settled rows are previewed with the address, freight and coupons; submit buys them and goes to the teller. */
@RunWith(RobolectricTestRunner::class)
class ConfirmOrderTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun previewAndSubmit() {
        loginSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
            .putIntegerArrayListExtra("ids", arrayListOf(4001, 4002))
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
        val vm = activity.confirmVM

        // preview: 2 x 3.5 + 48 goods, 5 freight; the seed's coupon is usable; the address card is filled
        waitFor { vm.orderMoney.value != null && vm.addressVM.address.value != null && vm.couponVM.coupons.value!!.isNotEmpty() }
        assertEquals(55.0, vm.orderMoney.value!!.goodsMoney!!, 0.001)
        assertEquals(5.0, vm.orderMoney.value!!.sendMoney!!, 0.001)
        assertTrue(activity.findViewById<AppCompatTextView>(R.id.name_detail_tv).text.contains("炳草岗菜市场"))
        waitFor { activity.findViewById<View>(R.id.submit_bt).isEnabled }

        // the remark and submit
        vm.inputTitleVM.content.value = "放门口"
        val orders = TestServer.server.store().table("orders")
        val before = orders.size
        activity.findViewById<View>(R.id.submit_bt).performClick()
        waitFor { orders.size > before }
        val order = orders.last()
        assertEquals("WAIT_PAY", order.get("state").asString)
        // 60 is the 55 of goods plus the 5 of freight, so nothing was deducted from this order.
        assertEquals(60.0, order.get("payMoney").asDouble, 0.001)
        assertEquals("放门口", order.get("mark").asString)
        // Submitting must remove both settled rows from user 1001's cart on the server.
        assertTrue(TestServer.server.store().where("carts", "userId", "1001").none { it.get("id").asString in setOf("4001", "4002") })

        waitFor { shadowOf(activity).nextStartedActivity != null || activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    /** The coupon row's dialog picks a coupon (the order pays that much less); the address card picks another address. */
    @Test
    fun pickCouponAndAddress() {
        // Called again because previewAndSubmit removed carts 4001 and 4002; without it this test
        // could have no rows to confirm, whatever order the tests run in.
        TestServer.setUp() // the cart rows again
        loginSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
            .putIntegerArrayListExtra("ids", arrayListOf(4001, 4002))
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
        val vm = activity.confirmVM
        waitFor { vm.orderMoney.value != null && vm.addressVM.address.value != null && vm.couponVM.coupons.value!!.isNotEmpty() }

        // the coupon: tap the first usable one in the dialog
        activity.onDelete()
        waitFor { activity.supportFragmentManager.findFragmentByTag("UseCoupon")?.view != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("UseCoupon") as app.coupon.dialog.UseCouponDialog
        val recycler = dialog.requireView().findViewById<RecyclerView>(R.id.recycler)
        waitFor { recycler.adapter!!.itemCount > 0 }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        // The coupon is read from the dialog's list before the click, so its id and money can be
        // matched against the view model afterwards.
        val coupon = dialog.couponList[0]
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The pick counts as done only when both the selected id and the order's couponMoney match
        // the tapped coupon.
        waitFor { vm.couponVM.selectedCoupon.value?.id == coupon.id && vm.orderMoney.value?.couponMoney == coupon.money }

        // the address: the address page is started, a tap on a row comes back
        activity.onAddressChosen()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val pick = Robolectric.buildActivity(AddressManageActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val rows = pick.findViewById<RecyclerView>(R.id.recycler)
        waitFor { rows.adapter!!.itemCount == 3 }
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val list = (rows.adapter as app.coupon.adapter.AddressAdapter).list
        // Takes the first address that is neither the current one nor unavailable; an index of -1
        // would make the click below fail.
        val other = list.indexOfFirst { it.id != vm.addressVM.address.value?.id && it.available }
        // The freight for the default address is awaited first, so the later change to 5 km proves
        // the switch took effect.
        waitFor { vm.freightSetting.value?.kilometreNumber == 1 } // the default address, 0.3 km from the warehouse
        rows.findViewHolderForAdapterPosition(other)!!.itemView.performClick()
        waitFor { vm.addressVM.address.value?.id == list[other].id }
        // the freight follows the address: 东区果蔬批发市场 is 4.2 km away
        waitFor { vm.freightSetting.value?.kilometreNumber == 5 }

        val orders = TestServer.server.store().table("orders")
        val before = orders.size
        waitFor { activity.findViewById<View>(R.id.submit_bt).isEnabled }
        activity.findViewById<View>(R.id.submit_bt).performClick()
        waitFor { orders.size > before }
        // At 1 yuan a km with a 5 yuan minimum, 5 km still costs 5. The total before the coupon
        // therefore stays 55 + 5 = 60, less the picked coupon's money.
        assertEquals(60.0 - coupon.money!!, orders.last().get("payMoney").asDouble, 0.001)
        assertEquals("YES_USED", TestServer.server.store().byId("userCoupons", coupon.id.toString())!!.get("state").asString)
    }

    /** A coupon limited to classes counts only their goods: 蔬菜/水果's ¥5 off ¥50 is neither offered nor taken on ¥7 of greens and ¥79 of oil. */
    @Test
    fun classLimitedCoupon() {
        TestServer.setUp()
        // Cart row 4009 adds one unit of goods 2005 to user 1001's cart, so the intent below
        // confirms 4001 with it.
        TestServer.server.store().insert("carts", JsonObject().apply {
            addProperty("id", "4009"); addProperty("userId", "1001"); addProperty("goodsId", "2005"); addProperty("number", 1); addProperty("selected", true)
        })
        loginSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity::class.java)
            .putIntegerArrayListExtra("ids", arrayListOf(4001, 4009))
        val activity = Robolectric.buildActivity(ConfirmOrderActivity::class.java, intent).setup().get()
        val vm = activity.confirmVM
        waitFor { vm.orderMoney.value != null && vm.couponVM.coupons.value!!.isNotEmpty() }
        // 86 is 7 of greens from 4001 plus 79 of oil from 4009. The restricted coupon's classes
        // make only 7, under its 50 threshold, so the usable list holds just 6001.
        assertEquals(86.0, vm.orderMoney.value!!.goodsMoney!!, 0.001)
        assertEquals(listOf(6001), vm.couponVM.coupons.value!!.map { it.id })

        // The class-limited coupon is forced into the selection, past the list that left it out,
        // to see submit refuse it.
        vm.couponVM.selectedCoupon.value = CouponModel(5002, 5.0, 50.0, null, null, 1, "10,20", listOf("蔬菜", "水果"), "NO_USED")
        waitFor { activity.findViewById<View>(R.id.submit_bt).isEnabled }
        activity.findViewById<View>(R.id.submit_bt).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未满足优惠券使用条件" }
        assertEquals("NO_USED", TestServer.server.store().byId("userCoupons", "5002")!!.get("state").asString)
    }
}
