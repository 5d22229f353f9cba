/*
 * Holds the indexes chosen on the three wheels plus the province list they index into.
 */
package app.coupon.dialog

import cn.zallenex.amaplib.model.ProvinceModel

class PickedRegion(
    val provinceIndex: Int,
    val cityIndex: Int,
    val districtIndex: Int,
    val provinces: List<ProvinceModel>
)
