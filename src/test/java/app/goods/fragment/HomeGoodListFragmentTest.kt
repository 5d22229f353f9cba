/*
 * Hosts HomeGoodListFragment, built from a ClassifyDetailResp, in a bare activity and reads its
 * RecyclerView to check what each category id loads from the test server. The cases are a regular
 * category, the id "-2" best-seller list, and an unknown id that yields the empty view. A last
 * case makes the next page's request fail. Each host call builds a fresh activity and fragment, so
 * the lists in one test share no view state.
 */
package app.goods.fragment

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.pelvitec.yihecangtao.activity.business.home.GoodsDetailActivity
import com.pelvitec.yihecangtao.activity.model.ClassifyDetailResp
import app.home.viewmodel.resetHomeState
import app.network.response.ApiService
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
import java.lang.reflect.Proxy
import java.net.ConnectException

/** A category's goods grid, the best-seller tab, the empty view, and a tap opening the detail. */
@RunWith(RobolectricTestRunner::class)
class HomeGoodListFragmentTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @After
    fun resetState() = resetHomeState()

    private fun host(classify: ClassifyDetailResp): Pair<AppCompatActivity, RecyclerView> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = HomeGoodListFragment.newInstance(classify)
        // commitNow makes the fragment's view exist on return, so the RecyclerView can be read at
        // once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment.requireView().findViewById(R.id.rvList)
    }

    private fun names(list: RecyclerView): List<String> {
        // Without a measure and layout pass the RecyclerView has no children. The 20000 px height
        // lets every row be laid out and bound.
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        // mapNotNull skips children without a tvName, such as a footer.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.toString() }
    }

    @Test
    fun categoryGoodsBestSellersEmptyViewAndDetail() {
        val (activity, list) = host(ClassifyDetailResp(id = "10", classifyName = "蔬菜"))
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("上海青", "土豆", "胡萝卜"), names(list))

        // Child 1 is the second row, 土豆, and its detail screen is opened with id "2002".
        list.getChildAt(1).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(GoodsDetailActivity::class.java.name, started.component!!.className)
        assertEquals("2002", started.getStringExtra("id"))

        val (_, best) = host(ClassifyDetailResp(id = "-2", classifyName = "畅销榜"))
        waitFor { (best.adapter?.itemCount ?: 0) >= 5 }
        assertEquals(listOf("攀枝花芒果", "上海青", "土豆", "菜籽油", "胡萝卜"), names(best))

        val (emptyHost, empty) = host(ClassifyDetailResp(id = "99", classifyName = "无"))
        waitFor { emptyHost.findViewById<TextView>(R.id.empty_text)?.text == "暂无商品" }
        // The empty view is counted as the adapter's single item.
        assertEquals(1, empty.adapter!!.itemCount)
    }

    @Test
    fun failedLoadMoreIsMarkedFailed() {
        val (_, list) = host(ClassifyDetailResp(id = "10", classifyName = "蔬菜"))
        val more = (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule
        // The first page must have loaded and nothing may still be loading, or loadMoreToLoading
        // would not start a new request.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 && !more.isLoading }
        // the next page's request meets a network error
        val api = ApiService.create()
        // Every call on the proxy throws ConnectException, so the next-page request fails as a
        // network error would. The finally block restores the real ApiService for the tests that
        // follow.
        ApiService.onCreate(Proxy.newProxyInstance(api.javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ -> throw ConnectException() } as ApiService)
        try {
            more.loadMoreToLoading()
            waitFor { more.loadMoreStatus == LoadMoreStatus.Fail }
        } finally {
            ApiService.onCreate(api)
        }
    }
}
