/*
 * Holds an address record as Gson maps it, with the address text itself stored as a nested JSON
 * string. The getters below all read one lazily parsed AddressInfo, so that JSON is decoded at
 * most once per instance.
 */
package com.pelvitec.yihecangtao.activity.model

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName

data class AddressModel(
    val id: String? = "",
    @SerializedName("addressDetail") val address: String? = "",
    @SerializedName("lat") val lat: Double? = 0.0,
    @SerializedName("lon") val lng: Double? = 0.0,
    @SerializedName("phone") val contactPhone: String? = "",
    @SerializedName("name") val receiver: String? = "",
    @SerializedName("cityCode") val cityCode: String? = "",
    val available: Boolean = true

) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var selected = false

    /** Structured address parsed from the JSON stored in [address]. */
    val addressInfo by lazy {
        try {
            // A parse error or a null result both fall back to an empty AddressInfo, so the
            // getters never see null.
            Gson().fromJson(address, AddressInfo::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: AddressInfo()
    }
    val addressDisplay get() = "${addressInfo.province}${addressInfo.city}${addressInfo.area}${addressInfo.name}\n${addressInfo.details}"
    val addressArea get() = "${addressInfo.province ?: ""}${addressInfo.city ?: ""}${addressInfo.area ?: ""}"
    val detail get() = addressInfo.details
    val name get() = addressInfo.name
}
