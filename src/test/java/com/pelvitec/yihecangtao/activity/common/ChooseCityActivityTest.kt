/*
 * Checks the city picker against the cities TestServer has open. The list shows each province as a
 * row with its cities after it. openPicker builds a plain caller activity and awaits
 * ChooseCityActivity.pickCity inside that caller's lifecycle. It then builds the picker from the
 * intent the caller started for a result. After a tap, the picked city reaches GlobalState's city
 * LiveData, ApiRepository.cityCode and AppCache.lastCity.
 */
package com.pelvitec.yihecangtao.activity.common

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiRepository
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.runInLifeCycle
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.App
import app.home.viewmodel.resetHomeState
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The open cities by province; picking one resumes pickCity and the app switches to it. */
@RunWith(RobolectricTestRunner::class)
class ChooseCityActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * Resets the home state after each test, so the city switched here does not carry into later
     * tests in the same process.
     */
    @After
    fun resetState() = resetHomeState()

    /** Starts a city pick from a caller and opens the picker it asks for (recreated first if asked), its list laid out. */
    private fun openPicker(recreate: Boolean): ChooseCityActivity {
        // A bare AppCompatActivity is the caller the picked city returns to.
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The result of pickCity goes straight to switchCity, so the city switches when the picker
        // answers, not when it opens.
        caller.runInLifeCycle {
            App.app.switchCity(ChooseCityActivity.pickCity(caller, 999))
        }
        // The picker is started for a result, so its intent is in the started-for-result queue,
        // not the plain started one.
        waitFor { shadowOf(caller).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(caller).nextStartedActivityForResult.intent
        val controller = Robolectric.buildActivity(ChooseCityActivity::class.java, intent).setup()
        // recreate rebuilds the activity as a configuration change would, and the list is looked
        // up on the new instance.
        val picker = (if (recreate) controller.recreate() else controller).get()
        val list = picker.findViewById<RecyclerView>(R.id.recycler)
        // The rows come from the server, so the adapter is polled until it holds at least one.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // The list is measured and laid out by hand in a tall 1080 by 5000 box, so that all the
        // rows are attached as children for getChildAt to read.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        return picker
    }

    @Test
    fun listsOpenCitiesAndSwitchesToThePickedOne() {
        val picker = openPicker(recreate = false)
        val list = picker.findViewById<RecyclerView>(R.id.recycler)
        // Province rows and city rows are read alike, as TextView text in child order.
        val rows = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("四川省", "成都", "攀枝花", "云南省", "昆明"), rows)

        // Index 4 is the fifth entry of the list asserted above.
        list.getChildAt(4).performClick() // 昆明
        // The switch is asynchronous. The wait is on the LiveData first, and then the repository
        // and the cache are expected to agree.
        waitFor { GlobalState.cityLiveData.value?.cityCode == "530100" }
        assertEquals("530100", ApiRepository.cityCode)
        assertEquals("昆明", AppCache.lastCity!!.name)
        waitFor { picker.isFinishing }
    }

    /** Recreated (a rotation) while open, the picker still hands the picked city back. */
    @Test
    fun pickAfterRecreateStillSwitches() {
        // The tap goes to the recreated instance, which must still deliver the pick to the
        // caller's pending pickCity.
        val list = openPicker(recreate = true).findViewById<RecyclerView>(R.id.recycler)
        list.getChildAt(4).performClick() // 昆明
        waitFor { GlobalState.cityLiveData.value?.cityCode == "530100" }
    }
}
