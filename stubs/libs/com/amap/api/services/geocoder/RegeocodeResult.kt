// Stand-in for the AMap reverse-geocode result (com.amap.api.services.geocoder.RegeocodeResult).
package com.amap.api.services.geocoder

class RegeocodeResult(val regeocodeQuery: RegeocodeQuery, val regeocodeAddress: RegeocodeAddress)
