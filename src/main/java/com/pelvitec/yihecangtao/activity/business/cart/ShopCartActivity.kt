/*
 * Shows the shopping cart screen by putting a ShopCartFragment, created with argument 1, into the
 * content container when the activity is created.
 */
package com.pelvitec.yihecangtao.activity.business.cart

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import cn.shuxiangmendi.user.R
import shop.cart.fragment.ShopCartFragment
import app.base2.BaseActivity

/**
 * 采购车页面
 *
 */
class ShopCartActivity : BaseActivity(R.layout.activity_shop_cart) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val f = ShopCartFragment.newInstance(1)
        // The fragment is tagged "cart", capped at the RESUMED state, and replaces whatever the
        // container held.
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_container, f, "cart")
            .setMaxLifecycle(f, Lifecycle.State.RESUMED)
            .commit()
    }
}
