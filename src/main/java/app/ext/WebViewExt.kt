package app.ext

import android.webkit.WebSettings
import android.webkit.WebView

fun WebView.loadDataAutoFill(content: String?, mimeType: String = "text/html; charset=utf-8", encoding: String = "utf-8") {
    // The content is placed into the page as is, with no escaping. A null content shows up as the
    // text "null". The viewport stops zooming, and the image rule keeps pictures within the screen
    // width.
    val html = """<!DOCTYPE html>
<html lang="en">
<head>
    <meta charset="UTF-8">    <meta name="viewport" content="width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no"/>
    <script>    </script>    <style>body{overflow-x: hidden;}img{max-width:100% !important;}    </style></head><body>    <div id="content" style="overflow-x: hidden;">$content</div></body></html>"""
    // Caching is turned off before loading, so the page is always built from the given content.
    // Loaded with a base URL, the content is read as is, not URL-escaped, so a '#' or '%' in it stays.
    settings.cacheMode = WebSettings.LOAD_NO_CACHE
    loadDataWithBaseURL(null, html, mimeType, encoding, null)
}
