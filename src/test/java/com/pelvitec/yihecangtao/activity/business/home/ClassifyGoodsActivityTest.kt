/*
 * Opens the category goods screen the way an ad jump would: the intent carries the category id,
 * name and an empty top image. The test then checks the title and the rows the server returns. The
 * list loads asynchronously, so the test waits for items before forcing a layout and reading the
 * names. The server is set up once per class, and resetHomeState runs after each test.
 */
package com.pelvitec.yihecangtao.activity.business.home

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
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
import org.robolectric.RuntimeEnvironment

/** An ad jump (urlType 1): the goods of the ad's category under its title. */
@RunWith(RobolectricTestRunner::class)
class ClassifyGoodsActivityTest {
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
    fun showsTheGoodsOfTheAdsCategory() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ClassifyGoodsActivity::class.java)
            .putExtra("id", "11").putExtra("name", "叶菜类").putExtra("topImg", "")
        val activity = Robolectric.buildActivity(ClassifyGoodsActivity::class.java, intent).setup().get()
        assertEquals("叶菜类", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rvList)
        // The adapter may still be null or empty right after setup, so a missing adapter counts as
        // zero items.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates no child views until it is laid out; the 5000-pixel height leaves
        // room for every row.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        // 叶菜类 holds 上海青 and 小白菜; only 上海青 is on sale
        assertEquals(listOf("上海青"), (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() })
    }
}
