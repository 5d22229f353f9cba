/*
 * Codes for user account actions, each prefixed with "U_": sign-in, registration, password reset
 * or change, phone binding and account removal.
 */
package app.order.constant

object UserAction {
    const val SIGN_IN = "U_SIGN_IN" //登录
    const val REG_IN = "U_REG_IN" //注册
    const val RESET_PWD = "U_RESET_PWD" //重置登录密码
    const val UPDATE_LOGIN_PASSWORD = "U_UPDATE_LOGIN_PASSWORD" //修改登录密码
    const val BIND_PHONE = "U_BIND_PHONE" //绑定手机
    const val RESET_CREDIT_PWD = "U_RESET_CREDIT_PWD" //重置信用密码
    const val DESTROY = "U_DESTROY" //注销
}
