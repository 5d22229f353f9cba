package com.pelvitec.yihecangtao.activity.business.home

import app.api.AppUrls

/**
 * 秒杀商品详情 (extra "id": the flash-sale promotion, from TimeLimitedSaleGoodsFragment, which
 * reloads its list when this returns): the promotion detail page on the flash sale's info, adding
 * to cart at the flash-sale price (AddShopCartDialog type 2).
 */
class TimeLimitGoodsDetailActivity : DaySpecialDetailActivity() {
    override val infoUrl: String = AppUrls.GOODS_SCRAMBLE_INFO
    override val promotionType: Int = 2
}
