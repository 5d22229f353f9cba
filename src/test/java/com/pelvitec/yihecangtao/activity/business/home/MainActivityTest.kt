/*
 * Drives MainActivity for a user logged in through the real login request. It checks the cart
 * badge, the unpaid order prompt, the coupon popup that follows that prompt and the locked-account
 * dialog, and separately the location prompt. GlobalState LiveData are shared by every test in the
 * JVM, so each test waits for the state it needs before building the activity. Dialogs are reached
 * by tag through the dialog helper. Server-side effects are checked by reading or editing the test
 * server's store. Unlike most classes here, no resetHomeState runs after the tests.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.api.ApiRepository
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import app.helper.md5
import cn.shuxiangmendi.user.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel
import host.TestServer
import host.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen of a logged-in user: cart badge, order prompt, and the locked-account dialog. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * Posts the phone-password login with the md5 of the password and converts the body through an
     * anonymous ZMResponseConverter subclass; the !! fails the test at once if the login returns
     * no data.
     */
    private fun login(): UserModel = runBlocking {
        val body = ApiRepository.instance.coroutinesPostQuery("rest/user/login",
            mapOf("phone" to "13800000001", "password" to md5("abc12345"), "type" to "PHONE_PASSWORD_LOGIN"))
        object : ZMResponseConverter<UserModel>(body) {}.invoke(body).data!!
    }

    /**
     * Returns null when no fragment has the tag, so the waits below can test both for a shown
     * dialog and for its removal.
     */
    private fun MainActivity.dialog(tag: String) =
        supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    @Test
    fun badgeOrderHintAndLockedAccount() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Cleared first so that a count left by another test cannot satisfy the wait for 3 before
        // this login's cart arrives.
        GlobalState.countLiveData.value = 0
        val user = login()
        // The user handed to prepareLogin is the one returned by the login request above, so its
        // token is what the next wait compares.
        App.app.prepareLogin(user)
        // the login lands before the screen opens (the LiveData are shared by the tests of this JVM)
        waitFor { GlobalState.userLiveData.value?.token == user.token }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // three distinct goods in the seeded cart
        waitFor { GlobalState.countLiveData.value == 3 }
        val badge = main.findViewById<BottomNavigationView>(R.id.bottom_nav)!!.getBadge(R.id.tab_cart)!!
        assertEquals(3, badge.number)
        assertTrue(badge.isVisible)

        // the seeded order that waits for payment
        waitFor { main.dialog("OrderHint")?.view != null }
        val hint = main.dialog("OrderHint")!!.requireView()
        assertTrue(hint.findViewById<TextView>(R.id.hint_content)!!.text.contains("DD202512150001"))
        hint.findViewById<View>(R.id.right_tv)!!.performClick()
        // While the account is still unlocked, the prompt must close and no locked dialog may
        // appear.
        waitFor { main.dialog("OrderHint") == null }
        assertTrue(main.dialog("Locked") == null)

        // the account is locked on the server: the next login shows the dialog
        TestServer.server.store().byId("users", "1001").addProperty("isLock", "PROHIBIT")
        App.app.prepareLogin(user)
        waitFor { main.dialog("Locked")?.view != null }
        assertEquals("您的账号已被禁用,请联系平台客服",
            main.dialog("Locked")!!.requireView().findViewById<TextView>(R.id.hint_content)!!.text.toString())
    }

    /** The coupons the user hasn't received pop up after the order prompt; receiving adds them to the user's coupons. */
    @Test
    fun receiveNewCoupons() {
        // The other test in this class writes isLock on user 1001, and test order is not fixed, so
        // the server is set up again here before logging in.
        TestServer.setUp()
        val user = login()
        App.app.prepareLogin(user)
        waitFor { GlobalState.userLiveData.value?.token == user.token }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.dialog("OrderHint")?.view != null }
        // The left button closes the order prompt; the coupon popup is expected only after it.
        main.dialog("OrderHint")!!.requireView().findViewById<View>(R.id.left_tv)!!.performClick()

        waitFor { main.dialog("CouponReceive")?.view != null }
        val popup = main.dialog("CouponReceive")!!.requireView()
        assertEquals(2, popup.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)!!.adapter!!.itemCount)
        popup.findViewById<View>(R.id.receive_bt)!!.performClick()
        waitFor { main.dialog("CouponReceive") == null }
        // 7001 and 7002 are expected among the user's coupons after receiving the two listed ones;
        // containsAll allows any other coupons the user held.
        val mine = TestServer.server.store().where("userCoupons", "userId", "1001").map { it.get("couponId")?.asString }
        assertTrue(mine.containsAll(listOf("7001", "7002")))
    }

    /** Location not allowed at the start: the default city; allowed at the main screen's prompt: the located city. */
    @Test
    fun locationAllowedAtThePromptLocatesTheCity() {
        // Waits for city 510400, the city in effect while location is not allowed, before the
        // activity asks for the permission.
        waitFor { GlobalState.cityLiveData.value?.cityCode == "510400" }
        // The property gives latitude, longitude, city code, city name and district code; it is
        // set before the activity is built and cleared in finally so later tests never see it.
        System.setProperty("standin.location", "25.04,102.71,530100,昆明,530102")
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val request = shadowOf(main).lastRequestedPermission
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions.single())
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
            // Granting through the shadow and then calling onRequestPermissionsResult by hand
            // replays the user's answer to the prompt.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            waitFor { GlobalState.cityLiveData.value?.cityCode == "530100" }
            // ApiRepository.cityCode must follow the located city too, not only the LiveData.
            assertEquals("530100", ApiRepository.cityCode)
        } finally {
            System.clearProperty("standin.location")
        }
    }
}
