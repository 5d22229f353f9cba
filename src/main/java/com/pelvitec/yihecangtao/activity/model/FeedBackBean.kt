package com.pelvitec.yihecangtao.activity.model

/**
 * 意见反馈记录 (FeedBackListActivity, FeedBackRecordAdapter: no fields read yet).
 */
class FeedBackBean
