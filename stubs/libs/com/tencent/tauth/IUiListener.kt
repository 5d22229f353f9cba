// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the three callbacks the app implements.
package com.tencent.tauth

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
}
