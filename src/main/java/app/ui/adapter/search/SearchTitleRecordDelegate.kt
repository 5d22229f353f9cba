/*
 * Renders type-1 search records as section titles, setting their content. The delete button shows
 * only when titleType is 1.
 */
package app.ui.adapter.search

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.SearchRecord

class SearchTitleRecordDelegate : BaseItemProvider<SearchRecord>() {
    override fun convert(helper: BaseViewHolder, item: SearchRecord) {
        helper.setGone(R.id.tvDelete,item.titleType != 1)
            .setText(R.id.tvContent, item.content)
    }
    override val itemViewType: Int
        get() = 1
    override val layoutId: Int
        get() = R.layout.item_search_record_title
}
