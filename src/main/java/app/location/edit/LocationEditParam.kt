/*
 * Bundles a title, a confirm label, a delete flag, and an optional starting city and address.
 */
package app.location.edit

import cn.zallenex.amaplib.model.CityModel
import com.pelvitec.yihecangtao.activity.model.AddressModel

data class LocationEditParam(
    val title: String,
    val confirmTxt: String,
    val deletable: Boolean,
    val initCity: CityModel?,
    val initAddress: AddressModel?
)
