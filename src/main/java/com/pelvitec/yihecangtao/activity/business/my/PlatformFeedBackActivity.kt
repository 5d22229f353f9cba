package com.pelvitec.yihecangtao.activity.business.my

import android.os.Bundle
import app.feedback.FeedbackActivity

/**
 * 平台反馈: the feedback form with the platform reasons (FeedBackTypeDialog).
 */
class PlatformFeedBackActivity : FeedbackActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("平台反馈")
    }
}
