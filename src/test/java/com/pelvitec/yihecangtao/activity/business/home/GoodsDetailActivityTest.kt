/*
 * Walks a logged-in user through the detail of goods 2004. It checks the name and price text and a
 * two-page gallery whose second page is a video fragment. It then opens the intro dialog, the
 * platform call prompt that starts a tel: intent, and the add-to-cart dialog. Each dialog is found
 * by its fragment tag and used only once its view exists, because a DialogFragment is shown
 * asynchronously. The last check reads the test server's store, so the add is proven on the server
 * side and not only in the UI.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.coupon.dialog.AddShopCartDialog
import app.coupon.dialog.HintDialogFragment
import app.goods.dialog.GoodsIntroDialog
import app.goods.fragment.GoodsVideoFragment
import app.home.viewmodel.loginSeedUser
import cn.shuxiangmendi.user.R
import app.home.viewmodel.resetHomeState
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The goods detail: gallery, texts, intro, call the platform, add to cart. */
@RunWith(RobolectricTestRunner::class)
class GoodsDetailActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @After
    fun resetState() = resetHomeState()

    @Test
    fun showsTheGoodsIntroPlatformPhoneAndAddsToCart() {
        // Login comes first so that the cart add at the end runs as the seeded user.
        loginSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity::class.java).putExtra("id", "2004")
        val activity = Robolectric.buildActivity(GoodsDetailActivity::class.java, intent).setup().get()
        // The name appears only after the detail response arrives; waiting on it means the price
        // read below sees loaded data.
        waitFor { activity.findViewById<TextView>(R.id.tvName).text == "攀枝花芒果" }
        assertEquals("¥58/箱", activity.findViewById<TextView>(R.id.tvPrice).text.toString())
        val gallery = activity.findViewById<ViewPager2>(R.id.vpImages)
        assertEquals(2, gallery.adapter!!.itemCount)
        // Switching without smooth scroll makes the second page current at once; the wait then
        // holds until its fragment is resumed.
        gallery.setCurrentItem(1, false)
        waitFor { activity.supportFragmentManager.fragments.any { it is GoodsVideoFragment && it.isResumed } }

        activity.findViewById<TextView>(R.id.tvIntro).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("intro") is GoodsIntroDialog }
        val intro = activity.supportFragmentManager.findFragmentByTag("intro") as GoodsIntroDialog
        waitFor { intro.view != null }
        assertEquals("攀枝花芒果，产地直采，当日分拣。", intro.requireView().findViewById<TextView>(R.id.tvContent).text.toString())
        // Dismissed so the intro dialog is gone before the next click on the screen.
        intro.dismissAllowingStateLoss()

        activity.findViewById<TextView>(R.id.tvService).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("CallPlatform") as? HintDialogFragment)?.view != null }
        val call = activity.supportFragmentManager.findFragmentByTag("CallPlatform") as HintDialogFragment
        assertTrue(call.requireView().findViewById<TextView>(R.id.hint_content).text.contains("400-000-0000"))
        call.requireView().findViewById<TextView>(R.id.right_tv).performClick()
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it
        // with nextStartedActivity.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("tel:400-000-0000", shadowOf(activity).nextStartedActivity.data.toString())

        activity.findViewById<TextView>(R.id.tvAddCart).performClick()
        waitFor { (activity.supportFragmentManager.findFragmentByTag("addCart") as? AddShopCartDialog)?.view != null }
        val add = activity.supportFragmentManager.findFragmentByTag("addCart") as AddShopCartDialog
        add.requireView().findViewById<TextView>(R.id.tvAddCart).performClick()
        // The add must produce a row for goods 2004 with number 1 and no activityId, meaning the
        // plain goods went to the cart and not a sale entry.
        waitFor { TestServer.server.store().where("carts", "goodsId", "2004").any { !it.has("activityId") && it.get("number").asInt == 1 } }
    }
}
