package com.pelvitec.yihecangtao.activity.model

/**
 * 反馈回复 (FeedBackDetailActivity, FeedReplyAdapter: no fields read yet).
 */
class FeedReply
