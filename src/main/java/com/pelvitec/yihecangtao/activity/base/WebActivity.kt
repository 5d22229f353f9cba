/*
 * Shows a titled page in a WebView, loaded either from a URL or from an HTML string carried in the
 * launching Intent. The companion helpers put the title plus a URL, or the title plus HTML, under
 * the extra keys. onCreate then calls onWebConfig, which sets up the view, applies the title and
 * loads whichever content extras are present. If both the URL and HTML extras exist, both loads
 * are issued, the HTML one last.
 */
package com.pelvitec.yihecangtao.activity.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import androidx.fragment.app.Fragment
import app.base.BaseTitleActivity2
import app.ext.loadDataAutoFill
import app.helper.zmSetup
import cn.shuxiangmendi.user.R
import androidx.appcompat.app.AppCompatActivity

class WebActivity : BaseTitleActivity2(R.layout.activity_web) {
    companion object {
        const val EXTRA_WEB_TITLE = "WebTitle"
        const val EXTRA_WEB_URL = "WebUrl"
        fun startWeb(ctx: Context, title: String, url: String) {
            val i = Intent(ctx, WebActivity::class.java)
            i.putExtra(EXTRA_WEB_TITLE, title)
                .putExtra(EXTRA_WEB_URL, url)
            return ctx.startActivity(i)
        }
        fun startWebFromActivity(fromAct: AppCompatActivity, title: String, url: String) {
            val i = Intent(fromAct, WebActivity::class.java)
            i.putExtra(EXTRA_WEB_TITLE, title)
                .putExtra(EXTRA_WEB_URL, url)
            fromAct.startActivity(i)
        }
        fun startWebFromFragment(fromFrag: Fragment, title: String, url: String) {
            val i = Intent(fromFrag.requireContext(), WebActivity::class.java)
            i.putExtra(EXTRA_WEB_TITLE, title)
                .putExtra(EXTRA_WEB_URL, url)
            fromFrag.startActivity(i)
        }

        /**
         * This key is private, so HTML content can only be supplied through createIntent, which
         * returns the Intent for the caller to start.
         */
        private const val EXTRA_HTML_CONTENT = "HtmlContent"
        fun createIntent(ctx: Context, title: String, htmlContent: String): Intent {
            return Intent(ctx, WebActivity::class.java).also { i ->
                i.putExtra(EXTRA_WEB_TITLE, title)
                    .putExtra(EXTRA_HTML_CONTENT, htmlContent)
            }
        }
    }

    /**
     * The view is looked up on first access, which happens in onWebConfig after super.onCreate.
     */
    private val web by lazy { findViewById<WebView>(R.id.web) }
    fun onWebConfig(){
        web.zmSetup(this)

        val pageTitle = intent.getStringExtra(EXTRA_WEB_TITLE)
        // A missing title extra leaves the existing title unchanged.
        pageTitle?.let { setTitle(it) }

        val url = intent.getStringExtra(EXTRA_WEB_URL)
        // Without a URL extra nothing is loaded here.
        url?.let { web.loadUrl(it) }

        val htmlContent = intent.getStringExtra(EXTRA_HTML_CONTENT)
        htmlContent?.let {
            Log.d("Page", "On Got Content = $it")
            web.loadDataAutoFill(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, which the lazy view lookup relies on.
        onWebConfig()
    }
    
}
