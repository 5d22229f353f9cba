/*
 * Lists feedback records through the base list screen. The "新建反馈" action in the title bar opens
 * FeedBackTypeDialog, and tapping an item opens FeedBackDetailActivity. requestData fills the
 * shared dataList and refreshes the adapter built over that same list.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import cn.shuxiangmendi.user.R
import app.base.BaseListFragment
import app.feedback.adapter.FeedBackRecordAdapter
import app.feedback.dialog.FeedBackTypeDialog
import com.pelvitec.yihecangtao.activity.model.FeedBackBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

/**
 * 意见反馈列表
 */
class FeedBackListActivity : BaseListFragment<FeedBackBean>() {

    /**
     * Built over dataList itself, so items added to that list appear once notifyDataSetChanged is
     * called.
     */
    override val mAdapter: FeedBackRecordAdapter by lazy { FeedBackRecordAdapter(dataList) }

    /**
     * Appends four default FeedBackBean items without clearing, so each further call adds four
     * more.
     */
    override fun requestData() {
        dataList.add(FeedBackBean())
        dataList.add(FeedBackBean())
        dataList.add(FeedBackBean())
        dataList.add(FeedBackBean())
        mAdapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("意见反馈")
        rightView.text = "新建反馈"
        rightView.setTextColor(ContextCompat.getColor(this, R.color.color_FE6B00))

        rightView.setOnClickListener {
            FeedBackTypeDialog().show(supportFragmentManager, "feed")
        }

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The tapped position is not passed on; the detail screen is started with no
                // extras.
                startActivity(Intent(this@FeedBackListActivity, FeedBackDetailActivity::class.java))
            }
        })
    }
}
