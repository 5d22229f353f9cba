package com.pelvitec.yihecangtao.activity.model

/**
 * The parts of an address, stored as JSON in AddressModel.address ("addressDetail"): province,
 * city and district, the place's name, the details the user typed (door number) and the road.
 */
class AddressInfo(
    val province: String?,
    val city: String?,
    val area: String?,
    val name: String?,
    val details: String?,
    val road: String?
)
