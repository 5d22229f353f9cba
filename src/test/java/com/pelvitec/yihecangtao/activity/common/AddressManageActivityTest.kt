package com.pelvitec.yihecangtao.activity.common

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.coupon.dialog.HintDialogFragment
import app.ext.AppCache
import app.ui.binding.AddressEditBinding
import app.ui.mine.MineFragmentTest
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AddressModel
import host.TestServer
import host.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The addresses; a new one placed on the map among the service areas, saved; one deleted; one picked. */
@RunWith(RobolectricTestRunner::class)
class AddressManageActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
            AppCache.isLocationPermission = true // the city: the default one
        }
    }

    private fun RecyclerView.row(i: Int): View {
        measure(0, 0); layout(0, 0, 1080, 1920)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The page that the activity starts next (its start runs in a coroutine). */
    private fun android.app.Activity.started(): android.content.Intent {
        waitFor { shadowOf(this).peekNextStartedActivity() != null }
        return shadowOf(this).nextStartedActivity
    }

    private fun AddressManageActivity.addresses() =
        (findViewById<RecyclerView>(R.id.recycler).adapter as app.coupon.adapter.AddressAdapter).list

    @Test
    fun addDeleteAndPick() {
        MineFragmentTest.login()
        val manage = Robolectric.buildActivity(AddressManageActivity::class.java).setup().get()
        waitFor { manage.addresses().size == 3 }
        assertTrue(manage.addresses()[1].available)
        assertFalse(manage.addresses()[2].available) // outside every service area

        // add: the edit page draws the service areas; the place is found by a search and picked
        manage.findViewById<View>(R.id.save_bt).performClick()
        val edit = Robolectric.buildActivity(LocationEditActivity::class.java, manage.started()).setup().get()
        val binding = edit.binding as AddressEditBinding
        binding.selectAddressBinding!!.root.performClick()
        val select = Robolectric.buildActivity(SelectLocationActivity::class.java, edit.started()).setup().get()
        select.findViewById<EditText>(R.id.etSearch).apply { setText("果蔬") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { select.places.isNotEmpty() }
        select.findViewById<RecyclerView>(R.id.rvList).row(0).performClick()
        // the bindings redraw on the next frame; the test draws it at once
        waitFor { binding.executePendingBindings(); binding.selectAddressBinding!!.addressText.text.toString() == "东区果蔬批发市场" }
        binding.addressEdit.setText("B区3号")
        binding.receiverEdit.setText("赵六")
        binding.phoneEdit.setText("13800000009")
        waitFor { binding.executePendingBindings(); binding.saveButton.isEnabled }
        binding.saveButton.performClick()
        waitFor { edit.isFinishing }
        assertEquals(4, TestServer.server.store().where("addresses", "userId", "1001").size)

        // delete the unavailable one from its edit page
        manage.findViewById<RecyclerView>(R.id.recycler).row(2).findViewById<View>(R.id.edit_bt).performClick()
        val edit2 = Robolectric.buildActivity(LocationEditActivity::class.java, manage.started()).setup().get()
        val binding2 = edit2.binding as AddressEditBinding
        // the map's service areas: this address lies in none of them
        waitFor { binding2.executePendingBindings(); binding2.hintText.text.toString() == "此地址已失效，建议修改地址" }
        edit2.tvRight.performClick()
        waitFor { edit2.supportFragmentManager.findFragmentByTag("DeleteDialog")?.view != null }
        (edit2.supportFragmentManager.findFragmentByTag("DeleteDialog") as HintDialogFragment).requireView()
            .findViewById<View>(R.id.right_tv).performClick()
        waitFor { edit2.isFinishing }
        assertNull(TestServer.server.store().byId("addresses", "8002"))

        // pick: the order's address comes back from a tap on a row
        var picked: AddressModel? = null
        GlobalScope.launch(Dispatchers.Main) { picked = AddressManageActivity.selectAddress(manage, null, 5) }
        val pick = Robolectric.buildActivity(AddressManageActivity::class.java, manage.started()).setup().get()
        waitFor { pick.addresses().size == 3 }
        pick.findViewById<RecyclerView>(R.id.recycler).row(1).performClick()
        waitFor { picked != null }
        assertEquals("8001", picked!!.id)
    }

    /** Recreated (a rotation) while open, the place page still hands the picked place to the edit page. */
    @Test
    fun pickAfterRecreateReachesTheEditPage() {
        MineFragmentTest.login()
        val manage = Robolectric.buildActivity(AddressManageActivity::class.java).setup().get()
        manage.findViewById<View>(R.id.save_bt).performClick()
        val edit = Robolectric.buildActivity(LocationEditActivity::class.java, manage.started()).setup().get()
        val binding = edit.binding as AddressEditBinding
        binding.selectAddressBinding!!.root.performClick()
        val select = Robolectric.buildActivity(SelectLocationActivity::class.java, edit.started()).setup().recreate().get()
        select.findViewById<EditText>(R.id.etSearch).apply { setText("果蔬") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor { select.places.isNotEmpty() }
        select.findViewById<RecyclerView>(R.id.rvList).row(0).performClick()
        waitFor { binding.executePendingBindings(); binding.selectAddressBinding!!.addressText.text.toString() == "东区果蔬批发市场" }
    }
}
