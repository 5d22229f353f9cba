// Stand-in for the Weibo SDK's WeiboMultiMessage (com.sina.weibo.sdk.api): a share message.
package com.sina.weibo.sdk.api

class WeiboMultiMessage {
    var mediaObject: WebpageObject? = null
}
