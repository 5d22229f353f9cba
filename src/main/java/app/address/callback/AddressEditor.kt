/*
 * Contract for an address editing screen: it takes and returns an address, tracks whether it is
 * the default, and supplies a title, subtitle and city.
 */
package app.address.callback

import cn.zallenex.amaplib.model.CityModel
import com.pelvitec.yihecangtao.activity.model.AddressModel

interface AddressEditor {
    fun setAddress(address: AddressModel?)
    fun getSavedAddress(): AddressModel?
    fun setDefaultAddress(address: AddressModel?)
    fun isDefault(): Boolean
    fun getTitle(): String
    fun getSubtitle(): String
    fun getCity(): CityModel?
}
