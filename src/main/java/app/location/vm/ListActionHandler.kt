package app.location.vm

/**
 * Taps of the phone login page: phone login, next step, the two protocol links and WeChat login.
 */
interface ListActionHandler {
    fun onPhoneLogin()
    fun onConfirm()
    fun onServiceProtocol()
    fun onPrivacyProtocol()
    fun onWxLogin()
}
