/*
 * Central holder of the MMKV file names and entry keys used with KvStore; the values are the
 * stored identifiers, so changing one leaves data saved under the old value unreachable.
 */
package app.storage

/**
 * @Description: 键名管理类，统一管理存储相关的键名
 */
object StorageKeys {
    // 存储文件名称
    const val appPrefsName = "app_sp_name"
    /**
     * File name getDefault opens.
     */
    const val userPrefsName = "user_sp_name"

    // 用户相关
    const val userIdKey = "user_id"
    const val tokenKey = "token"
    const val privateKeyKey = "privateKey"
    const val userInfoKey = "user_info"
    const val userMoneyKey = "user_money"
    const val userPhoneKey = "user_phone"
    
    // 令牌相关
    const val accessTokenKey = "access_token"
    const val refreshTokenKey = "refresh_token"
    
    // 应用相关
    const val sysTimeOffsetKey = "sys_time_offset"
    const val platformPhoneKey = "platformPhone"
}
