/*
 * Endpoint constants for the WeChat OAuth token exchange, the token refresh and the user-info
 * calls.
 */
package app.share.wx

// ── 微信 API 端点 ─────────────────────────────────────────────
object WxApiUrls {
    const val ACCESS_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token"
    const val REFRESH_TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/refresh_token"
    const val USER_INFO_URL = "https://api.weixin.qq.com/sns/userinfo"
}
