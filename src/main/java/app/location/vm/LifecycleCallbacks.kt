package app.location.vm

/**
 * Taps of the password login page: login, code login and forgotten password.
 */
interface LifecycleCallbacks {
    /**
     * 登录
     */
    fun onLogin()

    /**
     * 验证码登录
     */
    fun onCodeLogin()

    /**
     * 忘记密码
     */
    fun onForgetPassword()
}
