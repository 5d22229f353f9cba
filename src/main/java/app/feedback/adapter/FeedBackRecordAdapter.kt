/*
 * Hands a list of FeedBackBean items to BaseListAdapter, which shows each item in a row built from
 * the item_list_feed_back_record layout.
 */
package app.feedback.adapter

import app.base.BaseListAdapter
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.FeedBackBean

class FeedBackRecordAdapter(mData: ArrayList<FeedBackBean>) : BaseListAdapter<FeedBackBean>(R.layout.item_list_feed_back_record, mData) {
    override fun convert(holder: BaseViewHolder, item: FeedBackBean) {
    }
}
