package app.core2

import app.api.ApiRepository
import app.ext.AppCache
import app.ext.GlobalState
import cn.zallenex.amaplib.model.CityModel
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Application from the manifest starts against the server that the setting names. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
            // location not allowed, a city picked on an earlier run
            AppCache.lastCity = CityModel(4, "昆明", "530100")
            AppCache.autoLoginInfo = UserModel(id = "1001", token = "t-cached", randomKey = "k")
        }
    }

    @Test
    fun startLoadsCitiesOrderSettingsCityAndCachedLogin() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        assertEquals("https://127.0.0.1:${TestServer.server.port()}/", ApiRepository.cacheTag)

        waitFor { AppCache.openCities.isNotEmpty() && AppCache.orderCancelTime == 15L }
        assertTrue(AppCache.openCities.flatMap { it.cityList.orEmpty() }.any { it.cityCode == "510400" })

        // no location permission: the city picked last
        waitFor { GlobalState.cityLiveData.value?.cityCode == "530100" }
        assertEquals("530100", ApiRepository.cityCode)

        waitFor { GlobalState.isEnabled }
        assertEquals("1001", ApiRepository.userId)
        assertEquals("t-cached", ApiRepository.authorization)
    }

    /** Location allowed but no fix: the city picked last, not the default one. */
    @Test
    fun noLocationFixKeepsThePickedCity() {
        AppCache.isLocationPermission = true
        GlobalState.cityLiveData.value = null
        App.app.initCity()
        waitFor { GlobalState.cityLiveData.value != null }
        assertEquals("530100", GlobalState.cityLiveData.value!!.cityCode)
    }
}
