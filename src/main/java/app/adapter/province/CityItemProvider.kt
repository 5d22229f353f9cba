/*
 * Binds a CityModel's name into city_name of the item_city_title layout for view type 23; items of
 * any other type leave the row unchanged.
 */
package app.adapter.province

import cn.zallenex.amaplib.model.CityModel
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CityItemProvider : BaseItemProvider<Any>() {
    override fun convert(helper: BaseViewHolder, item: Any) {
        (item as? CityModel)?.let {
            helper.setText(R.id.city_name,it.name)
        }
    }

    override val itemViewType: Int
        get() = 23

    override val layoutId: Int
        get() = R.layout.item_city_title
}
