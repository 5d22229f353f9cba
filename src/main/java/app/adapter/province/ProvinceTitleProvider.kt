/*
 * Renders province header rows in a multi-type adapter under view type 22, setting city_title to a
 * ProvinceModel's name and skipping items of any other type.
 */
package app.adapter.province

import cn.zallenex.amaplib.model.ProvinceModel
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProvinceTitleProvider : BaseItemProvider<Any>() {
    override val itemViewType = 22

    override val layoutId = R.layout.item_province_title

    override fun convert(helper: BaseViewHolder, item: Any) {
        val data = item as? ProvinceModel ?: return

        helper.setText(R.id.city_title, data.name)
    }

}
