package com.pelvitec.yihecangtao.activity.model

/** rest/orderCore/advance: the order previewed (goods, money, delivery time, freight rule). */
class PreOrderResp(
    val orderGoodsVoList: List<ShopCart>? = null,
    val orderMoneyVo: OrderMoneyVo? = null,
    val sendGoodsTimeVo: SendGoodsTimeVo? = null,
    val freightSettingVo: FreightSettingVo? = null
)
