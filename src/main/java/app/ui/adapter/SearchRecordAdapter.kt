/*
 * Shows search history as mixed rows. Each record's type picks between the title provider (1) and
 * the text provider (0). The delete view inside rows reports child clicks.
 */
package app.ui.adapter

import cn.shuxiangmendi.user.R

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.pelvitec.yihecangtao.activity.model.SearchRecord

import app.ui.adapter.search.SearchTextRecordDelegate
import app.ui.adapter.search.SearchTitleRecordDelegate

import java.util.ArrayList

class SearchRecordAdapter(mData : ArrayList<SearchRecord>) :
    BaseProviderMultiAdapter<SearchRecord>(mData) {

    init {
        addChildClickViewIds(R.id.tvDelete)
        addItemProvider(SearchTitleRecordDelegate())
        addItemProvider(SearchTextRecordDelegate())
    }

    /**
     * Any record type other than 0 or 1 has no registered provider.
     */
    override fun getItemType(data: List<SearchRecord>, position: Int): Int {
        return data[position].type
    }

}
