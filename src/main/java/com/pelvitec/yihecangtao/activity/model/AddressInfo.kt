package com.pelvitec.yihecangtao.activity.model

/** The structured address kept as JSON in AddressModel.addressDetail. */
data class AddressInfo(
    val province: String? = null,
    val city: String? = null,
    val area: String? = null,
    val name: String? = null,
    val details: String? = null,
    val road: String? = null
)
