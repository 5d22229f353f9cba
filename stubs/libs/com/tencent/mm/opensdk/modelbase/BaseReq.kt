// Stand-in for the WeChat SDK (com.tencent.mm.opensdk): a request to the WeChat app.
package com.tencent.mm.opensdk.modelbase

abstract class BaseReq {
    @JvmField
    var transaction: String? = null

    abstract fun getType(): Int
}
