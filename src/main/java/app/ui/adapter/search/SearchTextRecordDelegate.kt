/*
 * Renders type-0 search records with the text grid layout, setting only their content text.
 */
package app.ui.adapter.search

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.SearchRecord

class SearchTextRecordDelegate : BaseItemProvider<SearchRecord>() {
    override fun convert(helper: BaseViewHolder, item: SearchRecord) {
        helper.setText(R.id.tvContent, item.content)
    }
    /**
     * This value must match SearchRecord.type for rows routed here.
     */
    override val itemViewType: Int
        get() = 0
    override val layoutId: Int
        get() = R.layout.item_grid_search_record_text
}
