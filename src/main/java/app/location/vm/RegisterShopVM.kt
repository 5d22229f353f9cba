/*
 * Backs a shop registration form in which each observable input overrides setValue to recompute
 * submitEnabled. The same check reads city, location and facadeImages, which are plain fields that
 * notify nothing. An integer state picks the submit label and the visible and editable flags, and
 * one state value enables submit outright. onImageAdded routes uploaded images by currentType, and
 * fillInfo loads a saved UserModel, then looks up a nearby location before rechecking.
 */
package app.location.vm

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import app.core.AppHolder
import app.helper.isNotEmpty
import app.helper.isValidPhone
import app.helper.runInViewModelScope
import app.location.LocationService
import cn.zallenex.amaplib.model.CityModel
import cn.zallenex.amaplib.model.ZMLocation
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.UserModel

class RegisterShopVM : DisposableViewModel() {
    /**
     * setValue stores the value first and then calls updateSubmitState, so the check reads the new
     * value.
     */
    val shopName = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    val shopkeeperName = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    val telephone = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    /**
     * Assigning this does not recompute submitEnabled, so an observable set or an explicit
     * updateSubmitState call has to follow.
     */
    var city: CityModel? = null

    val cityName = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    var location: ZMLocation? = null

    val address = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    val licenseImage = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    val qualificationImage = object : MutableLiveData<String>() {
        override fun setValue(value: String?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    /**
     * Setting the state also rechecks submit, so switching to 886 enables it at once.
     */
    val state = object : MutableLiveData<Int>() {
        override fun setValue(value: Int?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    val placeholder = MutableLiveData<String>("")
    /**
     * 888 shows the submit label, 886 the resubmit label, and any other value an empty label.
     */
    val stateText = state.map {
        when (it) {
            888 -> AppHolder.context.getString(R.string.submit_txt)
            886 -> AppHolder.context.getString(R.string.resubmit_txt)
            else -> ""
        }
    }

    val submitEnabled = MutableLiveData<Boolean>()
    /**
     * False only for 887 and 885; any other value, null included, shows it.
     */
    val passedVisible = state.map {
        it != 887 && it != 885
    }

    val editVisible = state.map {
        it != null && it == 888
    }

    val editEnabled = state.map {
        it != 885 && it != 888
    }

    /**
     * Gives the icon resource while editVisible is true, otherwise null.
     */
    val editIcon = editVisible.map {
        if (it) {
            R.mipmap.fanhui_huise
        } else {
            null
        }
    }


    fun updateSubmitState() {
        val state = state.value
        // State 886 skips every field check and enables submit regardless of the inputs.
        if (state != null && state == 886) {
            submitEnabled.value = true
        } else {
            val shopName = shopName.value
            val shopkeeperName = shopkeeperName.value
            val telephone = telephone.value
            val city = city != null
            val location = location != null
            // This flag is true when an address and a qualification image URL are present.
            val address = !this.address.value.isNullOrEmpty() && !qualificationImage.value.isNullOrEmpty()
            // Reads the plain list rather than facadeImagesLive, so a single entry is enough.
            val image = facadeImages.isNotEmpty()
            // Every part must hold: e.g. with a valid phone but a null location, submit stays
            // disabled until fillInfo's lookup assigns one.
            submitEnabled.value =
                shopName.isNotEmpty() && shopkeeperName.isNotEmpty() && telephone.isValidPhone() && city && location && address && image
        }
    }


    val licenseIcon = R.mipmap.zhizhao
    val certIcon = R.mipmap.zizhi

    var details = ""

    /**
     * Changed in place, then facadeImagesLive is set to this same list so observers and the submit
     * check see the change.
     */
    val facadeImages = arrayListOf<String>()

    val facadeImagesLive = object : MutableLiveData<List<String>>() {
        override fun setValue(value: List<String>?) {
            super.setValue(value)
            updateSubmitState()
        }
    }

    /**
     * The index must lie inside the list, or removeAt throws IndexOutOfBoundsException before any
     * update.
     */
    fun removeFacadeImage(index: Int) {
        facadeImages.removeAt(index)
        facadeImagesLive.value = facadeImages
    }

    /**
     * Distinct tags compared against currentType to route an uploaded image URL.
     */
    val typeLicense = 999
    val typeQualification = 998
    val typeFacade = 997

    /**
     * -1 matches no tag, so onImageAdded drops URLs until a caller sets one of the three types.
     */
    var currentType = -1

    fun onImageAdded(url: String) {
        Log.d("Page", "On Image Add = $url Type = $currentType")
        when (currentType) {
            typeLicense -> {
                licenseImage.value = url
            }

            typeQualification -> {
                //证件
                qualificationImage.value = url
            }

            typeFacade -> {
                facadeImages.add(url)
                facadeImagesLive.value = facadeImages
            }
        }
    }


    fun fillInfo(info: UserModel, ctx: Context) {
        shopName.value = info.shopName
        shopkeeperName.value = info.shopkeeperName
        telephone.value = info.telephone
        // details is assigned before address because the address text ends with it.
        details = info.addressInfo.details ?: ""
        // The parts are joined with no separators into one string.
        address.value =
            info.addressInfo.province + info.addressInfo.city + info.addressInfo.area + info.addressInfo.name + details
        // split always yields at least one piece: "a,b" gives qualification "a" and license "b",
        // while "a" leaves the license untouched.
        info.qualification?.split(",")?.let {
            if (it.isNotEmpty()) {
                qualificationImage.value = it[0]
            }
            if (it.size > 1) {
                licenseImage.value = it[1]
            }
        }
        info.facadeInfo?.split(",")?.let {
            facadeImages.clear()
            facadeImages.addAll(it)
            facadeImagesLive.value = facadeImages
        }

        // Built with id -1 and empty strings for a missing name or code, and assigned before
        // cityName so that setter's recheck sees the city.
        val c = CityModel(-1, info.cityName ?: "", info.cityCode ?: "")
        city = c
        // Only an empty, non-null name triggers the lookup by city code; a null name is copied as
        // null.
        cityName.value = if (info.cityName?.isEmpty() == true) {
            LocationService.queryCodeData(info.cityCode ?: "")?.city
        } else {
            info.cityName
        }
        Log.d("Page", "ON Get City Name = " + cityName.value)
        // The nearby lookup runs only when both lat and lon are present; otherwise location keeps
        // its prior value.
        val lat = info.lat
        if (lat != null) {
            val lon = info.lon
            if (lon != null) {
                runInViewModelScope {
                    val location = LocationService.nearbyPoi(ctx, lat, lon)
                    this.location = location
                    // location is a plain field, so submit has to be rechecked here explicitly.
                    updateSubmitState()
                }
            }
        }

    }
}
