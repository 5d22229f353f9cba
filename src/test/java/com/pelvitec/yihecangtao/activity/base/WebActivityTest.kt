/*
 * Checks the two web screens against pages served by the test server. The first test follows the
 * user-agreement link of the consent dialog from SplashActivity into WebActivity and checks the
 * title and the URL loaded. It then builds WebActivity with inline HTML. The second test builds
 * BaseWebKitActivity from url and title extras, and from a content extra. Loaded URLs and data are
 * read back from the shadow WebView.
 */
package com.pelvitec.yihecangtao.activity.base

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import app.api.AppUrls
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.SplashActivity
import com.velviren.core.base.BaseWebKitActivity
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** WebActivity and BaseWebKitActivity show the server's rest/appSet/html/N pages, or inline HTML. */
@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    /**
     * Getters, so each use reads the current application and the server's current base URL.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val page1 get() = "${TestServer.server.baseUrl()}rest/appSet/html/1"

    @Test
    fun webActivityLoadsThePageOrTheHtml() {
        // the page the consent dialog links to, served by the stand-in
        assertEquals(page1, AppUrls.html1Url)
        // Fetching the page shows the server answers it with the agreement text before the screens
        // are checked.
        assertTrue(URL(page1).readText().contains("用户协议"))
        // opened from the user-agreement link of the consent dialog
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor { splash.supportFragmentManager.findFragmentByTag("DataProtection")?.view != null }
        val consent = splash.supportFragmentManager.findFragmentByTag("DataProtection")!!.requireView()
        val text = consent.findViewById<TextView>(R.id.content_tv)!!
        (text.text as Spanned).getSpans(0, text.length(), ClickableSpan::class.java)[0].onClick(text)
        // The span click started WebActivity; its recorded intent is used to build the activity as
        // the system would.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        assertEquals("用户协议", web.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // lastLoadedUrl shows that WebActivity passed the link's URL unchanged to loadUrl.
        assertEquals(page1, shadowOf(web.findViewById<WebView>(R.id.web)).lastLoadedUrl)

        // createIntent takes a title and HTML, here with a '#' inside the style attribute.
        val inline = Robolectric.buildActivity(WebActivity::class.java,
            WebActivity.createIntent(app, "公告详情", "<p style=\"color:#FE0001\">明日停送</p>")).setup().get()
        // as is, with its '#': loaded as URL-escaped data, the page would end there
        assertTrue(shadowOf(inline.findViewById<WebView>(R.id.web)).lastLoadDataWithBaseURL.data.contains("<p style=\"color:#FE0001\">明日停送</p>"))
    }

    @Test
    fun baseWebKitActivityLoadsThePageOrTheContent() {
        val kit = Robolectric.buildActivity(BaseWebKitActivity::class.java,
            Intent(app, BaseWebKitActivity::class.java).putExtra("url", AppUrls.html6Url).putExtra("title", "平台介绍")).setup().get()
        assertEquals("平台介绍", kit.findViewById<TextView>(R.id.tv_title_name)!!.text.toString())
        // The url extra is passed to loadUrl as is; html6Url resolves under the same base URL.
        assertEquals("${TestServer.server.baseUrl()}rest/appSet/html/6", shadowOf(kit.findViewById<WebView>(R.id.webview)).lastLoadedUrl)

        val inline = Robolectric.buildActivity(BaseWebKitActivity::class.java,
            Intent(app, BaseWebKitActivity::class.java).putExtra("content", "<h3>配送说明</h3>")).setup().get()
        // With only a content extra, the HTML is handed to loadDataWithBaseURL unchanged and
        // compared in full.
        assertEquals("<h3>配送说明</h3>", shadowOf(inline.findViewById<WebView>(R.id.webview)).lastLoadDataWithBaseURL.data)
    }
}
