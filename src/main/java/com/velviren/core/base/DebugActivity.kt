package com.velviren.core.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base2.BaseActivity
import app.serverconfig.ServerConfigFragment
import cn.shuxiangmendi.user.R

/**
 * Debug screen for the server setting: hosts ServerConfigFragment, which stores the chosen server
 * under the key that ApiRepository reads (keyName). The choice applies after a restart.
 */
class DebugActivity : BaseActivity(R.layout.activity_debug) {
    companion object {
        private const val EXTRA_KEY_NAME = "keyName"

        fun start(context: Context, keyName: String) {
            context.startActivity(Intent(context, DebugActivity::class.java).putExtra(EXTRA_KEY_NAME, keyName))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps the fragment that the manager restores.
        if (savedInstanceState == null) {
            val fragment = ServerConfigFragment()
            intent.getStringExtra(EXTRA_KEY_NAME)?.let { fragment.serverIpKey = it }
            supportFragmentManager.beginTransaction().replace(R.id.content_container, fragment).commit()
        }
    }
}
