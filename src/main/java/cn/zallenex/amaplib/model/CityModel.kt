package cn.zallenex.amaplib.model

/** An open city; loc is set when the city comes from a location fix. */
class CityModel(
    val id: Int,
    val name: String,
    val cityCode: String,
    var loc: ZMLocation? = null
)
