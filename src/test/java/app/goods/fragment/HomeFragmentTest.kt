/*
 * Starts MainActivity as a fresh install would and checks the home tab that the test server fills.
 * The location label should show the default city and the banner should have two items. The notice
 * should show the slogan, and the tab strip should hold a fixed best-seller tab followed by the
 * server's three categories, with one ViewPager page each. Each shortcut is then clicked and the
 * next started activity is read. The ActivityController is kept in a field so @After can destroy
 * it before resetHomeState clears the shared city, login and cart state.
 */
package app.goods.fragment

import android.Manifest
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.home.viewmodel.resetHomeState
import cn.shuxiangmendi.user.R
import com.google.android.material.tabs.TabLayout
import com.pelvitec.yihecangtao.activity.business.home.MainActivity
import com.pelvitec.yihecangtao.activity.business.home.QuotationTrendActivity
import com.pelvitec.yihecangtao.activity.business.home.SearchActivity
import com.pelvitec.yihecangtao.activity.business.home.TimeLimitedSaleActivity
import com.pelvitec.yihecangtao.activity.business.home.TodayPriceActivity
import com.pelvitec.yihecangtao.activity.business.my.MessageCenterActivity
import com.youth.banner.Banner
import host.TestServer
import host.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The home tab from the app's start: the city's banners, slogan and categories from the server, and its buttons. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            // a fresh install: location is not allowed yet when the app starts, so the default city
            TestServer.setUp()
        }
    }

    private lateinit var screen: ActivityController<MainActivity>

    @After
    fun close() {
        screen.destroy()
        resetHomeState()
    }

    @Test
    fun bannersSloganCategoriesAndButtons() {
        // The grant comes only after the Application has already started, so the city chosen at
        // start is still the default one awaited below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // The home fragment attaches after setup returns, so the test waits for its view before
        // reading it.
        waitFor { main.supportFragmentManager.fragments.any { it is HomeFragment && it.view != null } }
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment } as HomeFragment
        val view = home.requireView()

        // the default city's banners and the server's categories after the fixed best-seller tab
        waitFor { view.findViewById<TextView>(R.id.tvLocation).text.toString() == "攀枝花" }
        val banner = view.findViewById<Banner<*, *>>(R.id.bannerView)
        // realCount is the number of banner items, not the banner's internal page count, and the
        // default city has 2.
        waitFor { banner.realCount == 2 }
        waitFor { view.findViewById<TextView>(R.id.tvNotice).text.toString() == "新鲜直达 每日22:00前下单次日送达" }
        val tabs = view.findViewById<TabLayout>(R.id.mTabLayout)
        // 4 tabs are the fixed best-seller tab plus the server's three categories, and the pager's
        // adapter is expected to match them page for page.
        waitFor { tabs.tabCount == 4 }
        assertEquals(listOf("畅销榜", "蔬菜", "水果", "粮油"), (0 until 4).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(4, view.findViewById<ViewPager>(R.id.vpList).adapter!!.count)
        // the first page: the best sellers
        waitFor { home.childFragmentManager.fragments.any { it is HomeGoodListFragment && (it.view?.findViewById<RecyclerView>(R.id.rvList)?.adapter?.itemCount ?: 0) >= 5 } }

        // the buttons open their screens
        mapOf(R.id.tvSearch to SearchActivity::class.java, R.id.tvMsg to MessageCenterActivity::class.java, R.id.tvLimitTime to TimeLimitedSaleActivity::class.java,
            R.id.tvTodayPrice to TodayPriceActivity::class.java, R.id.tvQuotationTrend to QuotationTrendActivity::class.java
        ).forEach { (id, screen) ->
            view.findViewById<android.view.View>(id).performClick()
            // nextStartedActivity takes the activity out of the queue, so each click is checked
            // against the one activity it started.
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}
