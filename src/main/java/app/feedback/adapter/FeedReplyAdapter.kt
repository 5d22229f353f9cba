/*
 * Hands a list of FeedReply items to BaseListAdapter, which shows each item in a row built from
 * the item_list_feed_back_reply layout.
 */
package app.feedback.adapter

import app.base.BaseListAdapter
import cn.shuxiangmendi.user.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelvitec.yihecangtao.activity.model.FeedReply

class FeedReplyAdapter(mData: ArrayList<FeedReply>) : BaseListAdapter<FeedReply>(R.layout.item_list_feed_back_reply, mData) {
    override fun convert(holder: BaseViewHolder, item: FeedReply) {
    }
}
