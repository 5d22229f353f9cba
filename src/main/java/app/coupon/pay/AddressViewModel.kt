/*
 * Turns one address LiveData into the display fields of a delivery address card. Each derived
 * field recomputes whenever address is set, and a null address gives empty area and phone text,
 * the choose-reception prompt and hasAddress false.
 */
package app.coupon.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import app.helper.hidePhone
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.AddressModel

/**
 * 收货地址卡片 ViewModel — address 转成各展示字段 LiveData。
 */
class AddressViewModel : DisposableViewModel() {

    val address = MutableLiveData<AddressModel>()

    val inputText = MutableLiveData("")

    val hintText = MutableLiveData("")

    val enabled = MutableLiveData(true)

    /** 地区（addressArea） */
    val areaText =
        address.map { if (it == null) "" else it.addressArea }

    /** 地址名 + 详细地址（name + detail） */
    val nameDetailText =
        address.map {
            if (it == null) {
                app.appContext.getString(R.string.order_confirm_choose_reception)
            } else {
                "${it.addressInfo.name}${it.detail}"
            }
        }

    /** 收货人 + 手机号 */
    val phoneText =
        address.map {
            // The phone is masked by hidePhone; a null contactPhone leaves the receiver followed
            // by two spaces.
            if (it == null) "" else "${it.receiver}  ${it.contactPhone?.hidePhone() ?: ""}"
        }

    /** 是否有地址 */
    val hasAddress = address.map { it != null }
}
