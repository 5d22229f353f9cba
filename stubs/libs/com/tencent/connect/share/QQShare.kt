// Stand-in for the QQ SDK's QQShare constants (com.tencent.connect.share.QQShare): the Bundle keys
// and the share type the app puts in a share request. The values are the stand-in's own.
package com.tencent.connect.share

object QQShare {
    const val SHARE_TO_QQ_REQ_TYPE = "req_type"
    const val SHARE_TO_QQ_TITLE = "title"
    const val SHARE_TO_QQ_SUMMARY = "summary"
    const val SHARE_TO_QQ_TARGET_URL = "targetUrl"
    const val SHARE_TO_QQ_IMAGE_LOCAL_URL = "imageLocalUrl"
    const val SHARE_TO_QQ_TYPE_DEFAULT = 1
}
