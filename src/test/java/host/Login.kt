package host

import app.api.ApiRepository
import app.helper.md5
import app.helper.to
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel
import kotlinx.coroutines.runBlocking

/** Logs the seed's user 1001 in as InputPasswordActivity does (rest/user/login) and hands the session to the app. */
fun loginSeedUser(phone: String = "13800000001", password: String = "abc12345"): UserModel {
    val r = runBlocking {
        ApiRepository.coroutinesPostQuery(
            "rest/user/login",
            mapOf("phone" to phone, "password" to password.md5(), "deviceNo" to "test", "type" to "PHONE_PASSWORD_LOGIN")
        ).to<UserModel>()
    }
    check(r.success) { r.message }
    App.app.prepareLogin(r.data!!)
    return r.data!!
}
