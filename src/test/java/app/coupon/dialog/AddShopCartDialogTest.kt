/*
 * Drives the add-to-cart dialog end to end against the local test server. A seed user is logged
 * in, and the dialog is shown over a bare activity for goods whose minimum is 2. The test raises
 * the stepper by one and presses the add button. It then waits for the callback and for
 * GlobalState's shared cart and count LiveData to reflect the new line, and checks that the
 * server's own store holds a cart row for the goods. resetHomeState after each test clears the
 * login, city and cart state, which outlives one test's Application.
 */
package app.coupon.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ext.GlobalState
import app.home.viewmodel.loginSeedUser
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.business.home.view.AddMinusView
import com.pelvitec.yihecangtao.activity.model.Goods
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

/** Choosing a quantity and adding it to the cart; the cart list and count are refreshed. */
@RunWith(RobolectricTestRunner::class)
class AddShopCartDialogTest {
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
    fun addsTheChosenQuantityAndRefreshesTheCart() {
        loginSeedUser()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var added = false
        val goods = Goods(id = "2003", goodsName = "胡萝卜", minNum = 2, maxNum = 99)
        // configure hands the dialog its goods and callback and returns the dialog itself. The
        // callback only flips a local flag, so the test can wait for it.
        val dialog = AddShopCartDialog().configure(goods, object : AddShopCartDialog.AddCartCallback {
            override fun onAddCart() {
                added = true
            }
        })
        dialog.show(activity.supportFragmentManager, "addCart")
        // The dialog's view is created after show, not inside it, so it must exist before any
        // findViewById.
        waitFor { dialog.view != null }
        val count = dialog.requireView().findViewById<AddMinusView>(R.id.countView)
        assertEquals(2, count.number) // starts at the goods' minimum
        (count.getChildAt(2)).performClick() // "+"
        assertEquals(3, count.number)
        dialog.requireView().findViewById<TextView>(R.id.tvAddCart).performClick()

        // The three waits follow the order the results appear: the callback, then the refreshed
        // cart list holding 3 of goods 2003, then the total count.
        waitFor { added }
        waitFor { GlobalState.shopCartLiveData.value?.any { it.goodsId == "2003" && it.userBuyNum == 3 } == true }
        // The count awaited is 4 while this line holds 3, so the count covers more than this one
        // cart line.
        waitFor { GlobalState.countLiveData.value == 4 }
        assertTrue(TestServer.server.store().where("carts", "goodsId", "2003").isNotEmpty())
    }
}
