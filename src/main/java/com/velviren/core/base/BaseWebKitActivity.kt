/*
 * Shows either an HTML string or a URL in a BaseWebView under a title bar whose back button
 * finishes the activity. The title comes from the "title" extra, or else from the loaded page once
 * it finishes. The web view is destroyed before the base teardown runs.
 */
package com.velviren.core.base

import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import cn.shuxiangmendi.user.R
import app.base2.BaseActivity
import com.velviren.core.widget.BaseWebView

open class BaseWebKitActivity : BaseActivity(R.layout.base_activity_webview_kit_layout) {
    private var titleText: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        //开启硬件加速
       window.setFlags(
           WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
           WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
       )
        super.onCreate(savedInstanceState)
        viewModel.setStatusDarkFont(true).setTitleBarView(findViewById<RelativeLayout>(R.id.title_bar)).clearBarHide()

        titleText = intent.getStringExtra("title")
        if (titleText != null) {
            findViewById<AppCompatTextView>(R.id.tv_title_name).text = titleText
        }

        findViewById<LinearLayout>(R.id.title_back_layout).setOnClickListener {
            finish()
        }

        val url = intent.getStringExtra("url")
        val content = intent.getStringExtra("content")
        // Content wins over url: if both extras are non-empty, the url is ignored. A null or empty
        // string counts as absent for both.
        if (!TextUtils.isEmpty(content)) {
            findViewById<BaseWebView>(R.id.webview).loadDataWithBaseURL(null,content!!,"text/html","UTF-8",null)
        } else if (!TextUtils.isEmpty(url)) {
            findViewById<BaseWebView>(R.id.webview).loadMessageUrl(url!!)
        }

        findViewById<BaseWebView>(R.id.webview).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // 未传入标题时使用网页标题
                if (TextUtils.isEmpty(titleText)) {
                    findViewById<AppCompatTextView>(R.id.tv_title_name).text = view?.title
                }
            }
        }
    }

    override fun onDestroy() {
        // The web view is destroyed before super.onDestroy.
        findViewById<BaseWebView>(R.id.webview)?.destroy()
        super.onDestroy()
    }
}
