package com.pelvitec.yihecangtao.activity.business.my

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import cn.shuxiangmendi.user.R
import app.base.BaseListFragment
import com.pelvitec.yihecangtao.activity.business.my.adapter.FeedBackAdapter
import app.feedback.dialog.FeedBackTypeDialog
import com.pelvitec.yihecangtao.activity.model.FeedBackBean
import f.d.a.d.a.b0.g
import f.d.a.d.a.f

/**
 * 意见反馈列表
 */
class FeedBackListActivity : BaseListFragment<FeedBackBean>() {

    override val mAdapter: FeedBackAdapter by lazy { FeedBackAdapter(dataList) }

    override fun requestData() {
        // Each call appends four default FeedBackBean entries and keeps the existing ones, so
        // repeated calls make the list grow.
        dataList.add(FeedBackBean())
        dataList.add(FeedBackBean())
        dataList.add(FeedBackBean())
        dataList.add(FeedBackBean())
        mAdapter.w()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("意见反馈")
        tvRight.text = "新建反馈"
        tvRight.setTextColor(ContextCompat.getColor(this, R.color.color_FE6B00))

        tvRight.setOnClickListener {
            // The tag "feed" names this dialog in the fragment manager.
            FeedBackTypeDialog().show(supportFragmentManager, "feed")
        }

        mAdapter.n(object : g {
            override fun a(adapter: f<*, *>, view: View, position: Int) {
                // Every row opens the same screen, and the clicked position is not passed along.
                startActivity(Intent(this@FeedBackListActivity, FeedBackDetailActivity::class.java))
            }
        })
    }
}
