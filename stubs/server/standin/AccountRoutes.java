// Stand-in for the app's own REST server (which can't be had): SMS codes and the account
// (rest/smsRecord, rest/user/register, resetPwd, updatePwd, destroy, PUT rest/user/{id}), the shop
// certification (rest/merchant/certification) and the app version (rest/app/version).
// An SMS code is a row of "smsRecords" {phone, codeType, code, time, verified}: issuing one
// replaces the previous code of that phone and codeType; login and registration use it up, and
// a verified code (rest/smsRecord/verify) is what lets resetPwd and a phone change through.
package standin;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Random;
import java.util.Set;

import static standin.Reply.fail;
import static standin.Reply.ok;

public final class AccountRoutes {
    private AccountRoutes() {}

    /** The codeType values the app sends (BindPhoneActivity, InputCodeActivity, CheckPhoneActivity). */
    static final Set<String> CODE_TYPES = Set.of("U_REG_IN", "U_SIGN_IN", "U_RESET_PWD", "U_BIND_PHONE", "U_RESET_CREDIT_PWD");
    /** Code types that only an existing account may ask for. */
    static final Set<String> NEED_ACCOUNT = Set.of("U_SIGN_IN", "U_RESET_PWD", "U_RESET_CREDIT_PWD");
    /** How long a code, and a verification, holds. */
    static final long CODE_MILLIS = 5 * 60_000L;

    private static final Random RANDOM = new Random();

    static void register(StandInServer s) {
        // InputCodeActivity / BindPhoneActivity / CheckPhoneActivity: coroutinesPostQuery {phone, codeType};
        // SmsCodeViewModel.sendCode: a JSON body. Issues a 4-digit code (kept in the store: there is no SMS).
        s.route("POST", "rest/smsRecord", req -> {
            String phone = phone(req), type = req.need("codeType");
            if (!CODE_TYPES.contains(type)) return fail("验证码类型错误: " + type);
            if (NEED_ACCOUNT.contains(type) && req.store.first("users", "phone", phone) == null) return fail("该手机号未注册");
            req.store.remove("smsRecords", r -> phone.equals(Store.str(r, "phone")) && type.equals(Store.str(r, "codeType")));
            JsonObject r = new JsonObject();
            r.addProperty("phone", phone);
            r.addProperty("codeType", type);
            r.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
            r.addProperty("time", System.currentTimeMillis());
            r.addProperty("verified", false);
            req.store.insert("smsRecords", r);
            return ok();
        });

        // BindPhoneActivity / CheckPhoneActivity: coroutinesPostQuery {code, codeType, phone}; marks the code verified.
        s.route("POST", "rest/smsRecord/verify", req -> {
            JsonObject r = check(req.store, phone(req), req.need("codeType"), req.need("code"));
            r.addProperty("verified", true);
            r.addProperty("time", System.currentTimeMillis());
            return ok();
        });

        // InputCodeActivity: coroutinesPostQuery {code, deviceNo, phone, type=CODE_PHONE_REG};
        // BindPhoneActivity: {code, deviceNo, phone, type=WECHAT_PHONE_REG, wxNickName, wxOpenId, wxAvatar}.
        // Answers the new session's UserModel; a WeChat registration on a phone that has an account binds WeChat to it.
        s.route("POST", "rest/user/register", req -> {
            String phone = phone(req), code = req.need("code"), type = req.need("type");
            JsonObject u = req.store.first("users", "phone", phone);
            switch (type) {
                case "CODE_PHONE_REG" -> {
                    if (u != null) return fail("该手机号已注册");
                    use(req.store, check(req.store, phone, "U_REG_IN", code));
                    u = newUser(req.store, phone, "用户" + phone.substring(7), "");
                }
                case "WECHAT_PHONE_REG" -> {
                    String openId = req.need("wxOpenId");
                    if (req.store.first("users", "wxOpenId", openId) != null) return fail("该微信已绑定帐号");
                    // LoginActivity's registration asks for a U_REG_IN code, LoginPhoneActivity's for U_BIND_PHONE
                    JsonObject r = find(req.store, phone, "U_REG_IN") != null ? check(req.store, phone, "U_REG_IN", code)
                            : check(req.store, phone, "U_BIND_PHONE", code);
                    use(req.store, r);
                    if (u == null) u = newUser(req.store, phone, req.param("wxNickName", "用户" + phone.substring(7)), req.param("wxAvatar", ""));
                    u.addProperty("wxOpenId", openId);
                }
                default -> {
                    return fail("不支持的注册方式: " + type);
                }
            }
            return ok(UserRoutes.signIn(u, req.param("deviceNo")));
        });

        // ResetPasswordActivity: coroutinesPostForm, a JSON body {phone, password md5}; needs the phone's
        // U_RESET_PWD code verified just before (BindPhoneActivity, forget mode).
        s.route("POST", "rest/user/resetPwd", req -> {
            String phone = phone(req), pwd = req.need("password");
            JsonObject u = req.store.first("users", "phone", phone);
            if (u == null) return fail("该手机号未注册");
            use(req.store, verified(req.store, phone, "U_RESET_PWD"));
            u.addProperty("password", pwd.toLowerCase());
            // the old sessions end with the old password
            u.addProperty("token", "");
            return ok();
        });

        // ModifyPwdActivity: coroutinesPostBody, a PUT JSON body {password, newPassword}, both md5.
        s.route("PUT", "rest/user/updatePwd", req -> {
            JsonObject me = req.user();
            String old = Store.str(me, "password");
            if (old == null || !old.equalsIgnoreCase(req.need("password"))) return fail("原密码错误");
            me.addProperty("password", req.need("newPassword").toLowerCase());
            return ok();
        });

        // LogOffActivity: coroutinesPostQuery, a form POST with no fields. The account is marked cancelled
        // (a later login answers it with isCancel YES, which the app turns away) and its session ends.
        s.route("POST", "rest/user/destroy", req -> {
            JsonObject me = req.user();
            me.addProperty("isCancel", "YES");
            me.addProperty("token", "");
            me.addProperty("wxOpenId", "");
            return ok();
        });

        // UpdateManager: ApiRepository.get, a GET {type=1, Android}. Answers the latest VersionInfo
        // {title, description, status (1 = the update is forced), version, url} from the seed's "appVersion";
        // the url is where the package is downloaded from (made absolute on this server); the download is the
        // device's DownloadManager, so the package itself is not served.
        s.route("GET", "rest/app/version", req -> {
            if (!"1".equals(req.param("type", "1"))) return fail("参数错误: type");
            JsonObject v = req.store.settings("appVersion").deepCopy();
            String url = Store.str(v, "url");
            if (url != null && !url.startsWith("http")) v.addProperty("url", "https://" + req.header("Host") + "/" + url);
            return ok(v);
        });

        // RegisterShopActivity: coroutinesPostForm, a JSON body {shopName, shopkeeperName, telephone, cityCode,
        // cityName, lat, lon, addressInfo {province, city, area, name, details, road}, qualification
        // ("qualification,license" picture URLs), facadeInfo (URLs joined by ",")}. The shop goes to review
        // (auditState UNDER_REVIEW); answers the updated UserModel.
        s.route("POST", "rest/merchant/certification", req -> {
            JsonObject me = req.user();
            String audit = Store.str(me, "auditState");
            if ("UNDER_REVIEW".equals(audit)) return fail("认证审核中，请耐心等待");
            if ("PASSED".equals(audit)) return fail("店铺已认证");
            String telephone = req.need("telephone");
            if (!telephone.matches("1\\d{10}")) return fail("联系电话格式不正确");
            JsonObject city = req.store.first("cities", "cityCode", req.need("cityCode"));
            if (city == null || !Store.yes(city, "open")) return fail("该城市暂未开通");
            String[] papers = req.need("qualification").split(",", -1);
            if (papers.length != 2 || papers[0].isBlank() || papers[1].isBlank()) return fail("请上传营业执照和资质证书");
            if (req.need("facadeInfo").isBlank()) return fail("请上传门头照片");
            if (!(req.json("addressInfo") instanceof JsonObject address)) return fail("参数错误: addressInfo");
            for (String f : new String[] {"shopName", "shopkeeperName", "qualification", "facadeInfo"}) me.addProperty(f, req.need(f));
            me.addProperty("telephone", telephone);
            me.addProperty("cityCode", Store.str(city, "cityCode"));
            me.addProperty("cityName", Store.str(city, "name"));
            me.addProperty("lat", Double.parseDouble(req.need("lat")));
            me.addProperty("lon", Double.parseDouble(req.need("lon")));
            me.add("addressInfo", address);
            me.addProperty("auditState", "UNDER_REVIEW");
            me.addProperty("isAuth", "NO");
            return ok(UserRoutes.userModel(me));
        });

        // LoginConfirmActivity {cityCode}, BindPhoneActivity (modify) {phone}, ModifyPwdActivity (set) {password},
        // EditNickActivity {nickname}: coroutinesPostBody, a PUT JSON body on the logged-in user's own record.
        // Answers the updated UserModel.
        s.route("PUT", "rest/user/{id}", req -> {
            JsonObject me = req.user();
            if (!req.param("id").equals(Store.str(me, "id"))) return fail("无权修改该用户");
            return ok(UserRoutes.userModel(update(req, me)));
        });
    }

    /** Applies the fields of a user update (the ones the app sends) to the user's row. */
    static JsonObject update(Req req, JsonObject me) {
        String phone = req.param("phone"), cityCode = req.param("cityCode"), nickname = req.param("nickname"),
                avatar = req.param("avatar"), password = req.param("password");
        if (phone != null) {
            if (!phone.matches("1\\d{10}")) throw new Reply.Halt(fail("手机号格式不正确"));
            JsonObject other = req.store.first("users", "phone", phone);
            if (other != null && other != me) throw new Reply.Halt(fail("手机号已注册"));
            use(req.store, verified(req.store, phone, "U_BIND_PHONE"));
            me.addProperty("phone", phone);
        }
        if (cityCode != null) {
            JsonObject city = req.store.first("cities", "cityCode", cityCode);
            if (city == null || !Store.yes(city, "open")) throw new Reply.Halt(fail("该城市暂未开通"));
            me.addProperty("cityCode", cityCode);
            me.addProperty("cityName", Store.str(city, "name"));
        }
        if (nickname != null) {
            if (nickname.isBlank()) throw new Reply.Halt(fail("昵称不能为空"));
            me.addProperty("nickname", nickname.trim());
        }
        if (avatar != null) me.addProperty("avatar", avatar);
        if (password != null) {
            String old = Store.str(me, "password");
            if (old != null && !old.isEmpty()) throw new Reply.Halt(fail("已设置登录密码，请使用修改密码"));
            if (password.isBlank()) throw new Reply.Halt(fail("参数错误: password"));
            me.addProperty("password", password.toLowerCase());
        }
        return me;
    }

    /** The code of this phone and type as the store holds it (tests read it here: there is no SMS); null when none. */
    public static String code(Store store, String phone, String codeType) {
        return Store.str(find(store, phone, codeType), "code");
    }

    /** Uses up a code for login: checked, then dropped. */
    static void useCode(Store store, String phone, String codeType, String code) {
        use(store, check(store, phone, codeType, code));
    }

    private static JsonObject find(Store store, String phone, String codeType) {
        List<JsonObject> rows = store.where("smsRecords", r -> phone.equals(Store.str(r, "phone")) && codeType.equals(Store.str(r, "codeType")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    /** The code row when the code matches and is in time; otherwise the route answers why not. */
    private static JsonObject check(Store store, String phone, String codeType, String code) {
        JsonObject r = find(store, phone, codeType);
        if (r == null) throw new Reply.Halt(fail("请先获取验证码"));
        if (System.currentTimeMillis() - r.get("time").getAsLong() > CODE_MILLIS) throw new Reply.Halt(fail("验证码已过期"));
        if (!code.equals(Store.str(r, "code"))) throw new Reply.Halt(fail("验证码错误"));
        return r;
    }

    /** The row of a code verified in time; otherwise the route answers "请先验证手机号". */
    private static JsonObject verified(Store store, String phone, String codeType) {
        JsonObject r = find(store, phone, codeType);
        if (r == null || !Store.yes(r, "verified") || System.currentTimeMillis() - r.get("time").getAsLong() > CODE_MILLIS)
            throw new Reply.Halt(fail("请先验证手机号"));
        return r;
    }

    private static void use(Store store, JsonObject row) {
        store.remove("smsRecords", r -> r == row);
    }

    private static String phone(Req req) {
        String phone = req.need("phone").replace(" ", "");
        if (!phone.matches("1\\d{10}")) throw new Reply.Halt(fail("手机号格式不正确"));
        return phone;
    }

    /** A new account: no password, no city (the app asks for the city after login), not certified. */
    private static JsonObject newUser(Store store, String phone, String nickname, String avatar) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("password", "");
        u.addProperty("wxOpenId", "");
        u.addProperty("nickname", nickname);
        u.addProperty("avatar", avatar);
        u.addProperty("isLock", "NO");
        u.addProperty("isCancel", "NO");
        u.addProperty("isAuth", "NO");
        u.addProperty("isCredit", "NO");
        u.addProperty("auditState", "");
        u.addProperty("cityCode", "");
        u.addProperty("cityName", "");
        u.addProperty("shopName", "");
        u.addProperty("shopkeeperName", "");
        u.addProperty("telephone", "");
        u.addProperty("qualification", "");
        u.addProperty("facadeInfo", "");
        return store.insert("users", u);
    }
}
