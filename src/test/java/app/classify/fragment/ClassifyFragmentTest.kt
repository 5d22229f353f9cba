package app.classify.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The classify tab: first-level categories in the pager, the all-categories overlay, search, the list behind login. */
@RunWith(RobolectricTestRunner::class)
class ClassifyFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    private lateinit var screen: ActivityController<MainActivity>

    @After
    fun close() {
        screen.destroy()
    }

    @Test
    fun pagerOverlaySearchAndLogin() {
        App.app.logout() // a guest, whatever an earlier test left
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = screen.get()
        host.switchTab(1)
        waitFor { host.supportFragmentManager.fragments.any { it is ClassifyFragment && it.view != null } }
        // the tab's own views (the home tab has views of the same ids)
        val page = host.supportFragmentManager.fragments.first { it is ClassifyFragment }.requireView()
        val tabs = page.findViewById<TabLayout>(R.id.mTabLayout)
        val pager = page.findViewById<ViewPager>(R.id.mViewPager)

        waitFor { tabs.tabCount == 3 }
        assertEquals(listOf("蔬菜", "水果", "粮油"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })

        // the overlay lists every category; a pick turns the pager to it and closes the overlay
        page.findViewById<View>(R.id.tvShowAllClassify).performClick()
        val overlay = page.findViewById<View>(R.id.rlAllClassify)
        assertEquals(View.VISIBLE, overlay.visibility)
        val grid = page.findViewById<RecyclerView>(R.id.rvClassify)
        waitFor { grid.findViewHolderForAdapterPosition(2) != null }
        grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(2, pager.currentItem)
        assertEquals(View.GONE, overlay.visibility)

        page.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals("com.pelvitec.yihecangtao.activity.business.home.SearchActivity",
            shadowOf(host).nextStartedActivity.component!!.className)

        // the frequently-bought list asks a guest to log in first
        page.findViewById<View>(R.id.tvClassifyList).performClick()
        waitFor { host.supportFragmentManager.findFragmentByTag("LoginDialog") != null }
        assertNotNull(host.supportFragmentManager.findFragmentByTag("LoginDialog"))
    }
}
