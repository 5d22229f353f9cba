/*
 * Binds the goods rows (view type 0) of the classify list. A full bind fills the image, name,
 * intro, price, unit and cart count. A "cartCount" payload refreshes only the cart badge, so a
 * cart change does not redraw the whole row.
 */
package app.classify

import app.helper.formatNumber
import app.helper.setImage
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.ClassifyBean
import com.chad.library.adapter.base.provider.BaseItemProvider

class ClassifyGoodsProvider : BaseItemProvider<ClassifyBean>() {

    override val itemViewType: Int
        get() = 0

    override val layoutId: Int
        get() = R.layout.item_list_classify_goods

    override fun convert(helper: BaseViewHolder, item: ClassifyBean) {
        // If goods or its count is null, the badge text becomes "null", but the ?: 0 fallback
        // hides the badge. The same fallback hides it for counts of zero or below.
        helper.setImage(
            R.id.ivImage,
            item.goods?.goodsListImg,
            6
        )
            .setText(
                R.id.tvName, item.goods?.goodsName
            )
            .setText(R.id.tvIntro, item.goods?.goodsExplain)
            .setText(R.id.tvPrice, "¥" + item.goods?.defaultPrice.formatNumber())
            .setText(R.id.tvSpec, "/" + item.goods?.unitStr)
            .setText(R.id.tvCartNum, (item.goods?.goodsCarNum).toString())
            .setGone(R.id.tvCartNum, (item.goods?.goodsCarNum ?: 0) <= 0)

    }

    override fun convert(
        helper: BaseViewHolder,
        item: ClassifyBean,
        payloads: List<Any>
    ) {
        super.convert(helper, item, payloads)
        // Only the first payload is checked, and it must read exactly "cartCount"; any other
        // payload changes no views here.
        if (payloads.isNotEmpty() && payloads[0].toString() == "cartCount") {
            helper
                .setText(R.id.tvCartNum, (item.goods?.goodsCarNum).toString())
                .setGone(R.id.tvCartNum, (item.goods?.goodsCarNum ?: 0) <= 0)
        }
    }

}
