package cn.zallenex.amaplib.model

/**
 * A located or picked place: coordinates, its city and district codes, and a name and address
 * for display.
 */
class ZMLocation(
    val lat: Double,
    val lng: Double,
    val city: String? = null,
    val cityCode: String? = null,
    var name: String? = null,
    var address: String? = null
) {
    var bearing: Float = 0f
    var province: String? = null
    var provinceCode: String? = null
    var district: String? = null
    var districtCode: String? = null

    val nameOrAddress: String? get() = if (name.isNullOrEmpty()) address else name
}
