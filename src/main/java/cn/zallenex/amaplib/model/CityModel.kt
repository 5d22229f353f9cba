package cn.zallenex.amaplib.model

/**
 * An open city; loc is set when the city comes from a location fix. In the region list
 * (location_data.json) a city carries its districts in areaList.
 */
class CityModel(
    val id: Int,
    val name: String,
    val cityCode: String,
    var loc: ZMLocation? = null,
    val areaList: List<CityModel>? = null
)
