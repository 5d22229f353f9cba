package app.home.viewmodel

import app.api.ApiRepository
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.ZMResponseConverter
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel
import kotlinx.coroutines.runBlocking

/** Logs the seed's shop user in through the app's API client (POST rest/user/login) and hands the user to the app. */
fun loginSeedUser(): UserModel {
    val user = runBlocking {
        val body = ApiRepository.instance.coroutinesPostForm("rest/user/login",
            mapOf("phone" to "13800000001", "password" to "d6b0ab7f1c8ab8f514db9a6d85de160a", "type" to "PHONE_PASSWORD_LOGIN"), false)
        object : ZMResponseConverter<UserModel>(body) {}.invoke(body)
    }.data!!
    App.app.prepareLogin(user)
    return user
}

/**
 * Puts back the app-wide state these tests change (city, login, cart): GlobalState and the API
 * client's session are objects that outlive one test's Application.
 */
fun resetHomeState() {
    GlobalState.cityLiveData.value = null
    GlobalState.userLiveData.value = null
    GlobalState.enabledLiveData.value = false
    GlobalState.shopCartLiveData.value = null
    GlobalState.countLiveData.value = null
    ApiRepository.instance.setCredentials("", "", "")
    ApiRepository.instance.setCityCode("")
    AppCache.lastCity = null
    AppCache.autoLoginInfo = null
}
