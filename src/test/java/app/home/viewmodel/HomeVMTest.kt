package app.home.viewmodel

import app.api.AppUrls
import app.ext.GlobalState
import cn.zallenex.amaplib.model.CityModel
import com.pelvitec.yihecangtao.activity.App
import host.TestServer
import host.waitFor
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home data (banners of the chosen city, slogan, grid ads, categories) from the server. */
@RunWith(RobolectricTestRunner::class)
class HomeVMTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun server() {
            TestServer.setUp()
        }
    }

    @After
    fun resetState() = resetHomeState()

    @Test
    fun loadsBannersSloganAdsAndCategoriesOfTheCity() {
        App.app.switchCity(CityModel(1, "攀枝花", "510400"))
        waitFor { GlobalState.cityLiveData.value?.cityCode == "510400" }
        val vm = HomeVM()
        vm.loadHomeData()
        waitFor { vm.bannerAds.value != null && vm.slogan.value != null && vm.adImages.value != null && vm.classifyList.value != null }
        assertEquals(listOf(5001, 5002), vm.bannerAds.value!!.map { it.id })
        assertEquals("新鲜直达 每日22:00前下单次日送达", vm.slogan.value)
        assertEquals(listOf("粮油囤货", "平台介绍"), vm.adImages.value!!.map { it.title })
        assertEquals(listOf("蔬菜", "水果", "粮油"), vm.classifyList.value!!.map { it.classifyName })

        // another city, other banners
        App.app.switchCity(CityModel(2, "成都", "510100"))
        waitFor { GlobalState.cityLiveData.value?.cityCode == "510100" }
        vm.loadHomeData()
        waitFor { vm.bannerAds.value!!.map { it.id } == listOf(5003) }
        // its link, a page of the server, on the server's address as the app's own pages are
        assertEquals(AppUrls.html3Url, vm.bannerAds.value!!.single().linkAddress)
    }
}
