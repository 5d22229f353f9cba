/*
 * Lists the replies of one feedback through FeedReplyAdapter. A tap on the reply button waits for
 * InputReplyDialog and then appends a row to the list.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseTitleActivity2
import app.feedback.adapter.FeedReplyAdapter
import app.feedback.dialog.InputReplyDialog
import app.helper.runInLifeCycle
import cn.shuxiangmendi.user.R
import com.pelvitec.yihecangtao.activity.model.FeedReply

/**
 * 反馈详情: the replies to one feedback (FeedBackListActivity), and a reply typed in
 * InputReplyDialog.
 */
class FeedBackDetailActivity : BaseTitleActivity2(R.layout.activity_feed_back_detail) {

    /**
     * The adapter reads this same list, so it has to be changed in place and each change announced
     * to the adapter.
     */
    val replies = arrayListOf<FeedReply>()
    private val replyAdapter by lazy { FeedReplyAdapter(replies) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("反馈详情")
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@FeedBackDetailActivity)
        }.adapter = replyAdapter

        findViewById<TextView>(R.id.tvReply).setOnClickListener {
            runInLifeCycle {
                // Closing the dialog cancels the wait, and with it this block.
                InputReplyDialog.awaitReply(supportFragmentManager) { title, _ -> title.text = "回复" }
                replies.add(FeedReply())
                // The new row is the last one: with two replies the list grows to three and
                // position 2 is inserted.
                replyAdapter.notifyItemInserted(replies.size - 1)
            }
        }
    }
}
