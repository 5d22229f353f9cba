// Stand-in for the app's own REST server (which can't be had): users and login (rest/user/...).
// A user row of the seed carries the UserModel fields (com.pelvitec.yihecangtao.activity.model)
// plus phone, password (the lower-case md5 hex the app sends, app.helper.md5) and wxOpenId; a
// login issues a new token and randomKey, which replace the previous session.
package standin;

import com.google.gson.JsonObject;

import java.util.Set;

import static standin.Reply.fail;
import static standin.Reply.ok;

final class UserRoutes {
    private UserRoutes() {}

    /** Row fields that never leave the server. */
    private static final Set<String> PRIVATE = Set.of("password", "wxOpenId", "deviceNo");

    static void register(StandInServer s) {
        // LoginPhoneActivity / BindPhoneActivity / LoginActivity: coroutinesGet, a GET with {phone} or {wxOpenId}.
        // Answers ExistModel {accountExist, passwordExist}, each "YES" or "NO".
        s.route("GET", "rest/user/exist", req -> {
            String phone = req.param("phone"), wx = req.param("wxOpenId");
            JsonObject u;
            if (phone != null && !phone.isBlank()) u = req.store.first("users", "phone", phone);
            else if (wx != null && !wx.isBlank()) u = req.store.first("users", "wxOpenId", wx);
            else return fail("参数错误: phone");
            String pwd = Store.str(u, "password");
            JsonObject m = new JsonObject();
            m.addProperty("accountExist", u != null ? "YES" : "NO");
            m.addProperty("passwordExist", pwd != null && !pwd.isEmpty() ? "YES" : "NO");
            return ok(m);
        });

        // InputPasswordActivity: coroutinesPostQuery, a form POST {password md5, deviceNo, phone,
        // type=PHONE_PASSWORD_LOGIN}; InputCodeActivity: {code, deviceNo, phone, type=PHONE_CODE_LOGIN}
        // (a U_SIGN_IN code, see AccountRoutes); LoginActivity / LoginPhoneActivity: {wxOpenId, type=WECHAT_LOGIN}.
        // Answers the UserModel with the new token. The app itself turns away locked or cancelled accounts.
        s.route("POST", "rest/user/login", req -> {
            String type = req.param("type", "PHONE_PASSWORD_LOGIN");
            JsonObject u;
            switch (type) {
                case "PHONE_PASSWORD_LOGIN" -> {
                    u = req.store.first("users", "phone", req.need("phone"));
                    if (u == null) return fail("用户不存在");
                    String pwd = Store.str(u, "password");
                    if (pwd == null || pwd.isEmpty()) return fail("未设置登录密码，请使用验证码登录");
                    if (!pwd.equalsIgnoreCase(req.need("password"))) return fail("密码错误");
                }
                case "PHONE_CODE_LOGIN" -> {
                    u = req.store.first("users", "phone", req.need("phone"));
                    if (u == null) return fail("用户不存在");
                    AccountRoutes.useCode(req.store, req.need("phone"), "U_SIGN_IN", req.need("code"));
                }
                case "WECHAT_LOGIN" -> {
                    u = req.store.first("users", "wxOpenId", req.need("wxOpenId"));
                    if (u == null) return fail("该微信未绑定帐号");
                }
                default -> {
                    return fail("不支持的登录方式: " + type);
                }
            }
            return ok(signIn(u, req.param("deviceNo")));
        });

        // App.refreshUserInfo, MineFragment, MainCheckLockedCoroutine: a GET of the logged-in user's own record.
        s.route("GET", "rest/user/{id}", req -> {
            JsonObject me = req.user();
            if (!req.param("id").equals(Store.str(me, "id"))) return fail("无权查看该用户");
            return ok(userModel(me));
        });
    }

    /** Starts a new session for the user (new token and randomKey) and returns its UserModel. */
    static JsonObject signIn(JsonObject user, String deviceNo) {
        user.addProperty("token", Store.newToken());
        user.addProperty("randomKey", Store.newToken().substring(0, 16));
        if (deviceNo != null) user.addProperty("deviceNo", deviceNo);
        return userModel(user);
    }

    /** The user row as the app's UserModel: every field but the private ones. */
    static JsonObject userModel(JsonObject user) {
        JsonObject m = user.deepCopy();
        PRIVATE.forEach(m::remove);
        return m;
    }
}
