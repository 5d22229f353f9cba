// Stand-in for the AMap district query (com.amap.api.services.district.DistrictSearchQuery).
package com.amap.api.services.district

class DistrictSearchQuery {
    var keywords: String = ""
}
