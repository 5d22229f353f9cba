package f.s.a.security

//验证场景
enum class VerifyScene(val code: String) {
    /**
     * code holds the numeric string for each scene, from "1" to "5".
     */
    CODE_LOGIN("1"),//1-验证码登录
    SAFE_VERIF("2"),//2-安全验证
    CHANGE_PHONE("3"),//3 -修改手机号
    CHANGE_LOGIN_PWD("4"),//4 -修改登录密码
    RESET_TRA_PWD("5"),//- 5-重置交易密码
}
