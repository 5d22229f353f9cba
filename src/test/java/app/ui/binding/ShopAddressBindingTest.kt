/*
 * Inflates the shop-address layout through data binding in a plain AppCompatActivity, with a fresh
 * LocationViewModel and a ShopFormListener that records its calls. The test checks the save
 * button's enabled state as each input arrives. The typed detail text flows two-way into
 * model.query, and the locator's location flows into the included place row. Each change needs
 * executePendingBindings before the views are read.
 */
package app.ui.binding

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.location.vm.LocationViewModel
import app.location.vm.ShopFormListener
import cn.shuxiangmendi.user.R
import cn.zallenex.amaplib.model.ZMLocation
import host.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The shop-address form through the app's mapper: save waits for both the place and the details; the place row picks, save clears. */
@RunWith(RobolectricTestRunner::class)
class ShopAddressBindingTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @Test
    fun saveNeedsPlaceAndDetails() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = DataBindingUtil.inflate<ActivityShopAddressBinding>(
            LayoutInflater.from(activity), R.layout.activity_shop_address, null, false)
        val calls = mutableListOf<String>()
        val model = LocationViewModel()
        // Without a lifecycle owner, bindings to LiveData would not follow changes to model.query
        // or the location.
        binding.lifecycleOwner = activity
        binding.setViewModel(model)
        binding.setPresenter(object : ShopFormListener {
            override fun onPick() { calls += "pick" }
            override fun onClear() { calls += "clear" }
        })
        binding.executePendingBindings()
        // Neither the details nor the place is set yet, so save starts disabled.
        assertFalse(binding.saveButton.isEnabled)

        binding.detailEdit.setText("3号门")
        binding.executePendingBindings()
        // The edit writes back into the model through the two-way binding; details alone still
        // leave save disabled.
        assertEquals("3号门", model.query.value)
        assertFalse(binding.saveButton.isEnabled)

        // The location on the model's locator is the second condition; with both set, save becomes
        // enabled.
        model.locator.location.value = ZMLocation(30.0, 120.0, name = "东门市场")
        binding.executePendingBindings()
        assertTrue(binding.saveButton.isEnabled)

        // The included place row is reached through the generated Impl class's field, so its text
        // can be read and its root clicked.
        val place = (binding as ActivityShopAddressBindingImpl).selectAddressItem!!
        assertEquals("东门市场", place.addressText.text.toString())
        place.root.performClick()
        binding.saveButton.performClick()
        // The place row calls onPick and the save button calls onClear, in that order.
        assertEquals(listOf("pick", "clear"), calls)
    }
}
