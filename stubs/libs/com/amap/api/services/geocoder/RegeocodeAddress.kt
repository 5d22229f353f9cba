// Stand-in for the AMap reverse-geocode answer (com.amap.api.services.geocoder.RegeocodeAddress).
package com.amap.api.services.geocoder

/**
 * Holds one reverse-geocode address, with its fields fixed at construction.
 */
class RegeocodeAddress(
    val formatAddress: String,
    val province: String,
    val city: String,
    val district: String,
    val cityCode: String,
    val adCode: String
) {
    override fun toString() = "RegeocodeAddress($formatAddress, $adCode)"
}
