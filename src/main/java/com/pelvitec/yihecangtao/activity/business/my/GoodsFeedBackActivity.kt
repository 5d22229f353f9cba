package com.pelvitec.yihecangtao.activity.business.my

import android.os.Bundle
import app.feedback.FeedbackActivity

/**
 * 商品反馈: the feedback form with the goods reasons (FeedBackTypeDialog). Type "4" is the one
 * that needs a description.
 */
class GoodsFeedBackActivity : FeedbackActivity() {
    override fun createReasons(): ArrayList<FeedbackOption> {
        return arrayListOf(
            FeedbackOption("商品质量：不新鲜、有损坏", "1"),
            FeedbackOption("数量问题：缺斤少两、漏发", "2"),
            FeedbackOption("配送问题：送达慢、送错地址", "3"),
            FeedbackOption("其他问题", "4")
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("商品反馈")
    }
}
