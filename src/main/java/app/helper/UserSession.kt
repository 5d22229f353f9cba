/*
 * Stores and reads the login session in the "user_sp_name" key-value store: saveUserInfo writes
 * four keys from a PageState, the getters read three of them back, and clearUserInfo removes all
 * four.
 */
package app.helper

import app.base2.PageState
import app.storage.KvStore

/**
 * 清除登录信息
 */
fun clearUserInfo() {
    KvStore.getInstance("user_sp_name").remove("access_token")
    KvStore.getInstance("user_sp_name").remove("user_info")
    KvStore.getInstance("user_sp_name").remove("user_id")
    KvStore.getInstance("user_sp_name").remove("user_phone")
}

// 一些和登录信息相关的属性
fun getAccessToken() = KvStore.getInstance("user_sp_name").getText("access_token")
fun getUserId() = KvStore.getInstance("user_sp_name").getLong("user_id")
fun getUserPhone() = KvStore.getInstance("user_sp_name").getText("user_phone")
/**
 * Logged-in status is decided from the stored access token alone, through hasText.
 */
fun isLoggedIn() = hasText(getAccessToken())

/**
 * 保存用户信息到本地存储
 */
fun saveUserInfo(userInfo: PageState) {
    // The whole PageState is kept as Gson JSON under user_info, while title, timestamp and content
    // are copied into the token, id and phone keys that the getters read.
    KvStore.getInstance("user_sp_name").putValue("user_info", com.google.gson.Gson().toJson(userInfo))
    KvStore.getInstance("user_sp_name").putValue("access_token", userInfo.title)
    KvStore.getInstance("user_sp_name").putLong("user_id", userInfo.timestamp)
    KvStore.getInstance("user_sp_name").putValue("user_phone", userInfo.content)
}
