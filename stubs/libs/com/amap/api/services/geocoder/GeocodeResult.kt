// Stand-in for the AMap forward-geocode result (com.amap.api.services.geocoder.GeocodeResult):
// the app only names it in a listener it leaves empty, and nothing here makes one.
package com.amap.api.services.geocoder

class GeocodeResult private constructor()
