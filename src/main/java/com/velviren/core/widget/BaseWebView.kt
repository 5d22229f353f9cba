/*
 * A WebView subclass that turns on JavaScript, DOM storage and file and content access, with
 * caching disabled from construction. loadMessageUrl is the entry point. It can attach a thin
 * progress bar and the inner WebChromeClient that drives it, starts the load, then installs a
 * WebViewClient that keeps later navigations in this view. destroy() clears the cache before the
 * WebView is torn down.
 */
package com.velviren.core.widget

import android.annotation.SuppressLint
import cn.shuxiangmendi.user.R
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.AbsoluteLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat

@SuppressLint("SetJavaScriptEnabled")
class BaseWebView : WebView {
    private var mProgressBar: ProgressBar? = null

    companion object {
        private val cacheDirectory = Environment.getExternalStorageDirectory()
            .toString() + "/webCache/"
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initContext()
    }

    private fun addProgressBar() {
        mProgressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        // WebView extends AbsoluteLayout, so the bar spans the full width, is 5 px tall and sits
        // at (0,0) over the page.
        mProgressBar?.layoutParams = AbsoluteLayout.LayoutParams(
            AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0
        )
        mProgressBar?.progressDrawable = ContextCompat.getDrawable(
            context, R.drawable.view_webview_progress_layer
        )
        addView(mProgressBar)
        // The chrome client that reads mProgressBar is installed only here, after the bar exists.
        webChromeClient = WebChromeClient()
        mProgressBar?.visibility = VISIBLE
        // The bar starts at 20, and onProgressChanged ignores values of 20 or below, so the bar
        // never drops under that.
        mProgressBar?.progress = 20
    }

    private fun destroyWebView() {
        // Any exception is swallowed so that destroy() still reaches super.destroy().
        try {
            clearCache(true)
        } catch (e: Exception) {
            //do nothing
        }
    }

    private fun initContext() {
        requestFocus(View.FOCUS_DOWN)
        with(settings) {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            defaultTextEncodingName = "utf-8"
            domStorageEnabled = true//DomStorage 本地存储
            allowContentAccess = true //内容资源访问(可以加载content文件)
            allowFileAccess = true //文件访问
            //缓存方式
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
    }

    override fun destroy() {
        destroyWebView()
        super.destroy()
    }

    fun loadMessageUrl(url: String, isProgress: Boolean = true) {
        if (isProgress) {
            addProgressBar()
        }
        super.loadUrl(url)
        // This is set after the first load starts. Returning true after loadUrl keeps each clicked
        // link in this view.
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                loadUrl(url)
                return true
            }
        }
    }

    private inner class WebChromeClient : android.webkit.WebChromeClient() {
        override fun getDefaultVideoPoster(): Bitmap? {
            try {
                // If decoding throws, the platform default poster is returned.
                return BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.layer_place_holder
                )
            } catch (e: Exception) {
                return super.getDefaultVideoPoster()
            }

        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // The bar hides at 100 and is shown again when a later load reports less than 100.
            if (newProgress >= 100) {
                mProgressBar!!.visibility = View.GONE
            } else {
                if (mProgressBar!!.visibility != View.VISIBLE) {
                    mProgressBar?.visibility = View.VISIBLE
                }
                if (newProgress > 20) {
                    mProgressBar?.progress = newProgress
                }
            }
            super.onProgressChanged(view, newProgress)
        }
    }
}
