package cn.shuxiangmendi.user.wxapi

import android.app.Activity
import android.os.Bundle
import app.share.ShareLoginManager

/**
 * WeChat answers a sign-in or share here (its fixed entry point <package>.wxapi); the answer goes
 * on to ShareLoginManager.
 */
open class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShareLoginManager.handleWxIntent(intent)
        finish()
    }
}

/** WeChat Pay answers here. */
class WXPayEntryActivity : WXEntryActivity()
