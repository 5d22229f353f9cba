/*
 * Opens PaySuccessActivity directly with the "type" and "orderId" extras and checks the screen for
 * a paid order: the result text and a visible view-order button. Clicking back-home must request
 * MainActivity and finish the screen.
 */
package com.pelvitec.yihecangtao.activity.payment

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The pay result screen as the teller opens it (extras "type" and "orderId"). */
@RunWith(RobolectricTestRunner::class)
class PaySuccessActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun showsThePaidOrder() {
        val intent = Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity::class.java)
            .putExtra("type", "PayOrder").putExtra("orderId", "5001")
        // With type "PayOrder" the screen is expected to show the order-payment text; orderId is
        // passed but not checked here.
        val activity = Robolectric.buildActivity(PaySuccessActivity::class.java, intent).setup().get()
        assertEquals("订单支付成功", activity.findViewById<AppCompatTextView>(R.id.result_tv).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.view_order_bt).visibility)

        activity.findViewById<View>(R.id.back_home_bt).performClick()
        // Robolectric records the start instead of launching it, so the requested screen is read
        // from this activity's shadow.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
