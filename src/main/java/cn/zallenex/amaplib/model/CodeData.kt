package cn.zallenex.amaplib.model

/** Province, city and district names of an area code, from the city-code database. */
data class CodeData(
    val province: String?,
    val city: String?,
    val district: String?
)
