/*
 * Lists five share targets and shares the same content to whichever one is tapped. onCreate ties
 * each target view to its channel. share then hands ShareLoginManager the title and text from
 * string resources, the page link from AppUrls and the launcher icon decoded as a bitmap.
 */
package com.pelvitec.yihecangtao.activity.business

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import app.api.AppUrls
import app.base.BaseTitleActivity2
import app.share.ShareChannel
import app.share.ShareLoginManager
import cn.shuxiangmendi.user.R

/**
 * 分享 (MineFragment): the platform's page, shared to one of the channels through
 * ShareLoginManager.share with the app's icon.
 */
class ShareActivity : BaseTitleActivity2(R.layout.activity_share) {

    private fun share(channel: ShareChannel) {
        ShareLoginManager.share(
            this, channel,
            getString(R.string.share_title),
            getString(R.string.share_content),
            AppUrls.html6Url,
            BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.mine_share)
        // Each entry pairs a view id with its channel; every tap shares the same content, and only
        // the channel differs.
        mapOf(
            R.id.tvWxFriend to ShareChannel.WX_FRIEND,
            R.id.tvWxTimeline to ShareChannel.WX_TIME_LINE,
            R.id.tvQq to ShareChannel.QQ,
            R.id.tvQzone to ShareChannel.QQ_ZONE,
            R.id.tvSina to ShareChannel.SINA
        ).forEach { (id, channel) -> findViewById<View>(id).setOnClickListener { share(channel) } }
    }
}
