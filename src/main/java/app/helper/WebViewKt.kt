/*
 * Sets up a WebView with JavaScript, DOM storage, file access, zoom without on-screen controls, a
 * wide viewport fitted to the screen and no HTTP cache. Its client shows the host's progress
 * indicator when a page starts loading and dismisses it when the page finishes, but only when ctx
 * is a BaseActivity. The client also cancels loads on certificate errors and consumes tel: and
 * mailto: links.
 */
package app.helper

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base2.BaseActivity

/**
 * WebView 初始化扩展
 */
@SuppressLint("SetJavaScriptEnabled")
fun WebView.zmSetup(ctx: Context) {
    val settings = this.settings
    settings.javaScriptEnabled = true//设置支持运行JavaScript.
    settings.setSupportZoom(true)//设置是否支持缩放.
    // Mixed content mode is available only from API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        settings.mixedContentMode =
            WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE//设置兼容模式加载混合内容资源
    }
    settings.builtInZoomControls = true//设置出现缩放工具
    settings.useWideViewPort = true//将图片调整到适合webview的大小
    settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN//自适应屏幕
    settings.loadWithOverviewMode = true//是否放大缩小适应显示.
    settings.displayZoomControls = false//不显示webView缩放按钮
    settings.domStorageEnabled = true//设置DOM 存储是否启用

    // LOAD_NO_CACHE makes every page load go to the network instead of using cached copies.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    settings.allowFileAccess = true
    settings.javaScriptEnabled = true


    this.webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            // When ctx is not a BaseActivity, no progress indicator is shown or dismissed.
            super.onPageFinished(view, url)
            (ctx as? BaseActivity)?.dismissProgress()
        }

        //开始加载
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            (ctx as? BaseActivity)?.showProgress()
        }

        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            handler?.cancel() // 证书错误时取消加载
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Returning true marks tel: and mailto: URLs as handled, so the WebView does not load
            // them, and the prefix match ignores case.
            if (url != null && url.startsWith("tel:", true)) {
                return true
            } else if (url != null && url.startsWith("mailto:", ignoreCase = true)) {
                return true
            }
            return super.shouldOverrideUrlLoading(view, url)
        }
    }

}
