package com.pelvitec.yihecangtao.activity.login

import app.api.ApiRepository
import app.base.BaseTitleActivity
import app.core.AppHolder
import app.ext.AppCache
import app.ext.GlobalState
import app.helper.finishWithOk
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.to
import app.helper.toJsonRequestBody
import app.location.vm.ActionHandler
import app.location.vm.CityPickerVM
import app.ui.binding.LoginConfirmBinding
import cn.shuxiangmendi.user.R
import com.google.gson.JsonElement

/**
 * Last login step for an account without a city: the user held in GlobalState (not yet logged in)
 * confirms the current city, which is saved on the account before the login completes.
 */
class LoginConfirmActivity : BaseTitleActivity<LoginConfirmBinding>(R.layout.activity_login_confirm), ActionHandler {

    private val vm by lazy { CityPickerVM() }

    override fun onBindViewModel(binding: LoginConfirmBinding) {
        setTitle(R.string.login_confirm_title)
        // data-binding variable ids: the city picker and this screen's taps
        binding.setVariable(2, vm)
        binding.setVariable(3, this)
        onRefresh()
    }

    /**
     * 确认城市并登录
     */
    override fun onLoad() {
        val user = GlobalState.userLiveData.value ?: return
        val city = vm.city ?: return
        runInLifeCycleScope {
            showProgress()
            // The city is written with the new account's own credentials, which are dropped again
            // if the server refuses it.
            ApiRepository.instance.setCredentials(user.id ?: "", user.token ?: "", user.randomKey ?: "")
            val result = requestZMResponse {
                ApiRepository.instance.coroutinesPostBody(
                    "rest/user/${user.id}",
                    mapOf("cityCode" to city.cityCode).toJsonRequestBody()
                ).to<JsonElement>()
            }
            dismissProgress()
            if (result.success) {
                AppHolder.appContext().switchCity(city)
                AppHolder.appContext().setUser(user.copy(cityCode = city.cityCode))
                finishWithOk()
            } else {
                ApiRepository.instance.setCredentials("", "", "")
                showToastText(result.message)
            }
        }
    }

    override fun onRetry() = onLoad()

    /**
     * 当前城市: the located or last picked one, else the default city.
     */
    override fun onRefresh() {
        val city = GlobalState.cityLiveData.value ?: AppCache.instance.defaultCity
        vm.city = city
        vm.cityName.value = city.name
    }
}
