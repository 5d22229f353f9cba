/*
 * Provides an add-to-cart callback whose onAddCart does nothing when called.
 */
package com.pelvitec.yihecangtao.activity.business.home

import app.coupon.dialog.AddShopCartDialog

class GoodsDetailEmptyCallback : AddShopCartDialog.AddCartCallback {
    override fun onAddCart() {

    }
}
