/*
 * Logs the seeded user in over the app's own API client, opens tab 4 of the main screen and checks
 * the mine fragment's views against the server's record. The companion also offers login, pullDown
 * and pullUp, which other tests reuse. pullDown and pullUp fake a finger gesture through a
 * sequence of raw touch events. The single test edits the server's store directly, pulls to
 * refresh and waits for the new nickname. It then clicks each entry and reads the class of the
 * activity it starts. Login runs before MainActivity is built.
 */
package app.ui.mine

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.api.ApiRepository
import app.helper.ZMResponseConverter
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.model.UserModel
import host.TestServer
import host.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The mine tab of the main screen shows the logged-in user, pull to refresh reloads it, the entries open their screens. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }

        /** Logs the seeded shop owner in through the app's API client, as InputPasswordActivity does. */
        fun login(phone: String = "13800000001", password: String = "d68e90776b7859116da6eb9f673192b2") {
            // runBlocking keeps the request synchronous, so the user is known before the app is
            // told about it.
            val user = runBlocking {
                val body = ApiRepository.coroutinesPostQuery("rest/user/login",
                    mapOf("phone" to phone, "password" to password, "type" to "PHONE_PASSWORD_LOGIN", "deviceNo" to "test"))
                // An anonymous subclass fixes UserModel as the converter's type argument; data!!
                // throws here if the response carries no user.
                object : ZMResponseConverter<UserModel>(body) {}.invoke(body).data!!
            }
            App.app.prepareLogin(user)
            // Polls until the API client reports the logged-in user's id, so later requests from
            // the screen run as that user.
            waitFor { ApiRepository.userId == user.id }
        }

        /** A finger pulls the page down, as a user refreshes it. */
        fun pullDown(view: View) = drag(view, 10f, 600f)

        /** A finger pushes the page up at its end, as a user loads the next page. */
        fun pullUp(view: View) = drag(view, 600f, 10f)

        /**
         * Sends a down, two moves and an up at x 100 over 150 ms of event time, all with the same
         * down time t as one gesture; for example, pullDown goes from y 10 through (10 + 600) / 2
         * = 305 to 600.
         */
        private fun drag(view: View, fromY: Float, toY: Float) {
            val t = SystemClock.uptimeMillis()
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f, (fromY + toY) / 2, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100f, toY, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100f, toY, 0))
        }
    }

    @Test
    fun showsUserRefreshesAndOpensEntries() {
        login()
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        host.switchTab(4)
        // The fragment is added under the tag "tab" plus the tab's view id, and its view exists
        // only once the transaction has run, hence the wait.
        waitFor { host.supportFragmentManager.findFragmentByTag("tab${R.id.tab_mine}")?.view != null }
        val fragment = host.supportFragmentManager.findFragmentByTag("tab${R.id.tab_mine}") as MineFragment
        val root = fragment.requireView()
        val nick = root.findViewById<TextView>(R.id.tvNick)
        // The nickname comes from the server, so it is polled rather than read once.
        waitFor { nick.text.toString() == "张老板" }
        assertEquals("张记生鲜", root.findViewById<TextView>(R.id.tvAuthState).text.toString())
        // The login tip is gone because a user is logged in.
        assertEquals(View.GONE, root.findViewById<View>(R.id.tvLoginTip).visibility)

        // the server's record changes; a pull on the page reloads it
        TestServer.server.store().byId("users", "1001").addProperty("nickname", "张老板娘")
        // The gesture goes to the refresh layout itself, the view that handles the pull.
        pullDown(root.findViewById(R.id.mRefreshLayout))
        waitFor { nick.text.toString() == "张老板娘" }

        // each entry opens its screen
        mapOf(
            R.id.ivMsg to "com.pelvitec.yihecangtao.activity.business.my.MessageCenterActivity",
            R.id.tvAddress to "com.pelvitec.yihecangtao.activity.common.AddressManageActivity",
            R.id.tvShopAuth to "com.pelvitec.yihecangtao.activity.business.credit.CreditActivity",
            R.id.tvShare to "com.pelvitec.yihecangtao.activity.business.ShareActivity",
            R.id.tvPlatformIntro to "com.velviren.core.base.BaseWebKitActivity",
            R.id.tvAfterSale to "com.pelvitec.yihecangtao.activity.business.aftersale.AfterSaleActivity",
            R.id.tvComplaint to "com.pelvitec.yihecangtao.activity.business.complaint.ComplaintActivity",
            R.id.infoView to "com.pelvitec.yihecangtao.activity.business.my.EditUserInfoActivity",
            R.id.tvMyInvoice to "com.pelvitec.yihecangtao.activity.invoice.MyInvoiceActivity",
            R.id.tvSetting to "com.pelvitec.yihecangtao.activity.business.my.MoreSettingActivity"
        ).forEach { (id, screen) ->
            root.findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each click is checked against
            // its own start only.
            assertEquals(screen, shadowOf(host).nextStartedActivity.component!!.className)
        }
        // Coupons and feedback are checked outside the map, one start each, in the same way.
        root.findViewById<View>(R.id.tvCoupons).performClick()
        assertEquals("com.pelvitec.yihecangtao.activity.business.my.MyCouponActivity",
            shadowOf(host).nextStartedActivity.component!!.className)
        root.findViewById<View>(R.id.tvFeedback).performClick()
        assertEquals("com.pelvitec.yihecangtao.activity.base.WebActivity",
            shadowOf(host).nextStartedActivity.component!!.className)
    }
}
