/*
 * String identifiers for the login and registration flows: phone code, phone password and WeChat.
 */
package app.order.constant

object LoginType {
    const val CODE_PHONE_REG = "CODE_PHONE_REG"
    const val WECHAT_PHONE_REG = "WECHAT_PHONE_REG"
    const val PHONE_CODE_LOGIN = "PHONE_CODE_LOGIN"
    const val PHONE_PASSWORD_LOGIN = "PHONE_PASSWORD_LOGIN"
    const val WECHAT_LOGIN = "WECHAT_LOGIN"
}
