package app.location.vm

import app.base.binding.BindingHost

/**
 * Taps of the login page: the two protocol links, phone login and WeChat login.
 */
interface ProgressListener : BindingHost {
    /**
     * 服务协议
     */
    fun onServiceProtocol()

    /**
     * 隐私政策
     */
    fun onPrivacyProtocol()

    /**
     * 手机号登录
     */
    fun onPhoneLogin()

    /**
     * 微信登录
     */
    fun onWxLogin()
}
