// Stand-in for the AMap district search's DistrictResult (com.amap.api.services.district).
package com.amap.api.services.district

class DistrictResult(val district: ArrayList<DistrictItem>)
