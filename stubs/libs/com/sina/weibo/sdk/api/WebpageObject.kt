// Stand-in for the Weibo SDK's WebpageObject (com.sina.weibo.sdk.api): the web page a share carries.
package com.sina.weibo.sdk.api

class WebpageObject {
    var title: String? = null
    var description: String? = null
    var thumbData: ByteArray? = null
    var actionUrl: String? = null
    var defaultText: String? = null
}
