/*
 * Shows the logged-in user's avatar, nickname, phone and shop, redrawn by an observer of
 * GlobalState.userLiveData, and lets the nickname be changed on another screen. After that screen
 * returns RESULT_OK, the user record is fetched again and handed to App.app.refreshUserInfo. This
 * screen draws only what the observer delivers, never the response directly.
 */
package com.pelvitec.yihecangtao.activity.business.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.api.ApiRepository
import app.base.BaseTitleActivity2
import app.ext.GlobalState
import app.helper.requestZMResponse
import app.helper.runInLifeCycleScope
import app.helper.showToastText
import app.helper.to
import cn.shuxiangmendi.user.R
import com.bumptech.glide.Glide
import com.pelvitec.yihecangtao.activity.App
import com.pelvitec.yihecangtao.activity.model.UserModel

/**
 * 个人信息: avatar, nickname (changed in EditNickActivity), phone and shop of the logged-in user.
 */
class EditUserInfoActivity : BaseTitleActivity2(R.layout.activity_edit_user_info) {

    private val requestNick = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("个人信息")
        findViewById<TextView>(R.id.tvNick).setOnClickListener {
            // The current nickname goes along as the "name" extra so the edit screen can start
            // from it; it may be null before the user is loaded.
            startActivityForResult(
                Intent(this, EditNickActivity::class.java).putExtra("name", GlobalState.userLiveData.value?.nickname),
                requestNick
            )
        }
        // The observer is tied to this activity's lifecycle, and a null user leaves the last shown
        // values in place.
        GlobalState.userLiveData.observe(this) { user -> user?.let { showUser(it) } }
    }

    private fun showUser(user: UserModel) {
        Glide.with(this).load(user.avatar).placeholder(R.drawable.layer_place_holder).into(findViewById<ImageView>(R.id.ivHead))
        findViewById<TextView>(R.id.tvNick).text = user.nickname
        findViewById<TextView>(R.id.tvPhone).text = user.phone
        findViewById<TextView>(R.id.tvShop).text = user.shopName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == requestNick) {
            // the new nickname is read back from the server
            runInLifeCycleScope {
                val response = requestZMResponse {
                    ApiRepository.request("rest/user/${ApiRepository.userId}").to<UserModel>()
                }
                // A success without a body is treated like a failure and toasts the message.
                if (response.success && response.data != null) {
                    App.app.refreshUserInfo(response.data)
                } else {
                    showToastText(response.message)
                }
            }
        }
    }
}
