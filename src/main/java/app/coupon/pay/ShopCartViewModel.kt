/*
 * Derives the cart card's count text and more-than-four flag from the shopCarts list, and its
 * toggle label and icon from expanded.
 */
package app.coupon.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.base2.DisposableViewModel
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.ShopCart

/** 选购商品卡片 ViewModel — 商品列表、商品总数、展开/收起。 */
class ShopCartViewModel : DisposableViewModel() {

    val shopCarts = MutableLiveData<List<ShopCart>>()

    /**
     * Reads shopCarts.value, which here equals the mapped value; a null list counts as 0, and
     * hasMore is true only for 5 or more items.
     */
    val countText = shopCarts.map {
        app.appContext.getString(
            R.string.count_placeholder,
            shopCarts.value?.count() ?: 0
        )
    }

    /** 商品超过 4 件 */
    val hasMore = shopCarts.map { (shopCarts.value?.count() ?: 0) > 4 }

    /** 商品列表展开/收起 */
    val expanded = MutableLiveData(false)

    val toggleText = expanded.map {
        if (!it) app.appContext.getString(R.string.view_all_txt) else app.appContext.getString(R.string.collapse_txt)
    }
    val toggleIcon = expanded.map { if (it) R.mipmap.icon_shouqi else R.mipmap.weizhankai }
}
