/*
 * Switches to one city, opens the quotation screen and checks its five rows: the names in server
 * order, today's price and a change text per row. The city is switched and awaited before the
 * activity starts, so its first request uses that city. The list is laid out by hand because a
 * RecyclerView makes no child views until layout.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ext.GlobalState
import app.home.viewmodel.resetHomeState
import cn.shuxiangmendi.user.R
import cn.zallenex.amaplib.model.CityModel
import com.pelvitec.yihecangtao.activity.App
import host.TestServer
import host.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chosen city's quotations: today's price and its change since the last recorded price. */
@RunWith(RobolectricTestRunner::class)
class QuotationTrendActivityTest {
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
    fun showsPricesAndChangesOfTheCity() {
        // The switch is confirmed in cityLiveData before the screen is built.
        App.app.switchCity(CityModel(1, "攀枝花", "510400"))
        waitFor { GlobalState.cityLiveData.value?.cityCode == "510400" }
        val activity = Robolectric.buildActivity(QuotationTrendActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // Waits for exactly 5 items so that all rows are read from complete data.
        waitFor { (list.adapter?.itemCount ?: 0) == 5 }
        // The 5000-pixel height lets all five rows be created, so getChildAt(0..4) matches adapter
        // positions 0..4.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        fun row(i: Int, id: Int) = list.getChildAt(i).findViewById<TextView>(id).text.toString()
        assertEquals("行情走势", activity.title)
        assertEquals(listOf("上海青", "土豆", "胡萝卜", "攀枝花芒果", "菜籽油"), (0 until 5).map { row(it, R.id.tvName) })
        assertEquals("¥3.50", row(0, R.id.tvPrice))
        // Changes are two-decimal strings, except the third row, which shows the 新菜品 text in place
        // of a number.
        assertEquals(listOf("0.50", "0.60", "新菜品", "0.00", "4.00"), (0 until 5).map { row(it, R.id.tvDiff) })
    }
}
