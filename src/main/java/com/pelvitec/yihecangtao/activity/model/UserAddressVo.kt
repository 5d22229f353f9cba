package com.pelvitec.yihecangtao.activity.model

/**
 * Read-only, nullable fields: null-check each despite the non-null defaults.
 */
class UserAddressVo {
    //手机号
    val phone: String? = ""
    //姓名
    val name: String? = ""
    //详细地址
    val addressDetail: String? = ""
    //城市编码
    val cityCode: String? = ""
    //纬度
    val lat: Double? = 0.0
    //经度
    val lon: Double? = 0.0
}
