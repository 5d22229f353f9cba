// Stand-in for the WeChat SDK (com.tencent.mm.opensdk): a shared message and its web page.
package com.tencent.mm.opensdk.modelmsg

class WXMediaMessage(@JvmField var mediaObject: WXWebpageObject?) {
    @JvmField
    var title: String? = null
    @JvmField
    var description: String? = null
    @JvmField
    var thumbData: ByteArray? = null
}

class WXWebpageObject {
    @JvmField
    var webpageUrl: String? = null
}
