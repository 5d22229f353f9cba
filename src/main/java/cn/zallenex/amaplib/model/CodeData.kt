package cn.zallenex.amaplib.model

/** Province, city and district names of an area code (LocationService.queryCodeData). */
data class CodeData(
    val province: String?,
    val city: String?,
    val district: String?
)
