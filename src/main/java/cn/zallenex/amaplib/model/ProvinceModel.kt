package cn.zallenex.amaplib.model

/** A province with its open cities, as rest/city/openList lists them. */
class ProvinceModel(
    val name: String,
    val cityList: List<CityModel>? = null
)
